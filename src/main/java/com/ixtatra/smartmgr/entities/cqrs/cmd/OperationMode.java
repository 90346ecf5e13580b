/*
 * Lists the operations a CQRS command can carry; the constant names appear in command IDs.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

/**
 * CQRS中的命令，实体对象的操作模式
 *
 */
public enum OperationMode {
	New,
	Update,
	Delete,
	Trace,
	Info,
	Error,
	Alert
}
