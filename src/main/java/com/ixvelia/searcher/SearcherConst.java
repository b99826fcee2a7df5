package com.ixvelia.searcher;

/**
 * 搜索协议
 * 
 */
public interface SearcherConst {

	/** 设备发现协议 */
	/** 局域网同网段设备发现 请求 */
	byte PACKET_TYPE_FIND_DEVICE_REQ_10 = 0x10;
	/** 局域网同网段设备发现 响应 */
	byte PACKET_TYPE_FIND_DEVICE_RSP_11 = 0x11;
	/** ip冲突检测发现 */
	byte PACKET_TYPE_FIND_DEVICE_CHK_12 = 0x12;

	/** 发现设备端口 */
	int DEVICE_FIND_PORT = 9000;

	/** 响应设备的最大数量 */
	int RESPONSE_DEVICE_MAX = 250;

	/** 设备发现接收数据超时时间 */
	int RECEIVE_TIME_OUT = 1500;
	/** 默认设备接收超时时间(ms) */
	int DEVICE_RECEIVE_DEFAULT_TIME_OUT = 5000;


}
