/*
 * Frames a device command for transport and parses it back. The command constructor moves did and
 * security out of the command and serializes the rest as JSON. getBytes lays out the frame with a
 * length, fixed 16-byte did and security fields and a CRC16. convert reads these back, picks the
 * command class from the JSON cls field and restores did and security on the result.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;

public class DataPackage {

	private String did;
	private int type;
	private String security;
	private String data;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public DataPackage(String did, int type, String security, String data) {
		super();
		this.did = did;
		this.type = type;
		this.security = security;
		this.data = data;
	}

	public DataPackage(int type, CQRSCmdBase cmd) {
		super();
		this.did = cmd.getDid();
		this.type = type;
		this.security = cmd.getSecurity();
		// These are cleared on the caller's command object, so they travel only in the fixed
		// fields, not in the JSON.
		cmd.setDid(null);
		cmd.setSecurity(null);
		this.data = JsonMapper.getJsonMapperInstance().toJson(cmd);
	}

	/**
	 * 包格式：'~' + 4字节长度 + 16字节设备ID + 1字节类型 + 16字节安全码 + 数据 + 2字节CRC16
	 */
	public byte[] getBytes() throws Exception {
		// The data is UTF-8, as convert reads it; did and security use the platform default
		// charset. An empty security is sent as 16 zero bytes.
		byte[] bDid = this.did==null?new byte[0]:this.did.getBytes();
		byte[] bData = this.data==null?new byte[0]:this.data.getBytes("UTF-8");
		byte[] bSecurity = StringUtils.isEmpty(this.security)?new byte[16]:this.security.getBytes();
		
		if (bDid.length != 16) {
			throw new Exception("不规则的设备ID");
		}
		if (bData.length == 0) {
			throw new Exception("数据不能为空");
		}
		if (bSecurity.length != 16) {
			throw new Exception("不规则的安全码");
		}
		
		// The 38 header bytes (marker, 4-byte length, did, type and security) plus 2 CRC bytes are
		// added, so count is the whole frame length.
		int count = bData.length + 38 + 2;
		boolean padding = false;
		// 长度低字节不能为 '{'，否则补一个字节
		if((byte)(count&0xFF) == (byte)'{'){
			count++;
			padding = true;
		}
		
		byte[] bLen = ByteUtils.int2bytes(count);
		
		byte[] result = new byte[count];
		result[0] = '~';
		
		System.arraycopy(bLen, 0, result, 1, bLen.length);
		System.arraycopy(bDid, 0, result, 5, bDid.length);
		result[21] = (byte)this.type;
		
		System.arraycopy(bSecurity, 0, result, 22, bSecurity.length);
		System.arraycopy(bData, 0, result, 38, bData.length);
		if(padding){
			// The data now ends one byte before the spare one. For type 0 its last byte moves up a
			// place with a space before it; other types get a trailing zero byte, which convert's
			// trim drops.
			if(this.type==0){
				result[count-3] = result[count-4];
				result[count-4] = ' ';
			}else{
				result[count-3] = 0x00;
			}
		}
		
		// The CRC is computed from result while its last two bytes are still zero, then written
		// there.
		byte[] crc16 = CRC16_CCITT.getBytes(result);
		System.arraycopy(crc16, 0, result, count-2, crc16.length);
		
		return result;
	}
	
	public static CQRSCmdBase convert(String data) throws Exception{
		return convert(data.getBytes());
	}
	
	@SuppressWarnings("unchecked")
	public static CQRSCmdBase convert(byte[] data) throws Exception{
		
		byte[] bytes = new byte[16];
		// Offsets mirror getBytes: did at 5, security at 22, and the message from 38 up to the two
		// CRC bytes; the marker, length and CRC are not read here.
		System.arraycopy(data, 5, bytes, 0, bytes.length);
		String did = new String(bytes);

		System.arraycopy(data, 22, bytes, 0, bytes.length);
		String security = new String(bytes);

		bytes = new byte[data.length-40];
		System.arraycopy(data, 38, bytes, 0, bytes.length);
		String msg = new String(bytes,"UTF-8").trim();

		String className = JsonMapper.getJsonMapperInstance().getValue(msg, "cls");
		if (className == null) {
			throw new Exception("无效的命令(class):" + did + "/" + msg);
		}
		
		// The class is loaded without being initialized and must extend CQRSCmdBase, so only
		// command types in that package can be built.
		Class<?> cmdClass = Class.forName(Consts.CMD_PACKAGE_NAME + "." + className, false, DataPackage.class.getClassLoader());
		if (!CQRSCmdBase.class.isAssignableFrom(cmdClass)) {
			throw new Exception("无效的命令(class):" + did + "/" + msg);
		}
		
		CQRSCmdBase cmd = JsonMapper.getJsonMapperInstance().getObjectMapperInstance().readValue(msg, cmdClass.asSubclass(CQRSCmdBase.class));
		if(cmd==null){
			throw new Exception("无效的命令(obj):" + Consts.CMD_PACKAGE_NAME+"."+ className + "/" + msg);
		}
		
		cmd.setDid(did);
		cmd.setSecurity(security);
		return cmd;
	}
}
