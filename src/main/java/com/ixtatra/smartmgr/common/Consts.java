package com.ixtatra.smartmgr.common;

/**
 * 公共常量
 */
public class Consts {
	/**
	 * 设备命令类所在的包，DataPackage 按 "cls" 在此包中加载命令类
	 */
	public static final String CMD_PACKAGE_NAME = "com.ixtatra.smartmgr.entities.cqrs.cmd";
}
