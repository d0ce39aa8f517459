/*
 * Finds devices on the local network over UDP. request() opens a socket on port 8090, then starts
 * one thread that broadcasts a fixed probe loopCount times, internalTime ms apart, and another
 * that reads replies until delayed ms pass or a new device has been parsed. handleReturnUdpDate
 * filters each reply and passes it to one of two layout parsers, which build DeviceWrapper objects
 * deduplicated by physical id. The list then reaches the UdpResponseHandler as a SUCCESS message.
 * Call init first: it supplies the handler and timings and clears endFlag.
 */
package com.zenveza.smartcontrolor.framework.handler.getdevicesip;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.bradalin.common.ACConfiguration;
import com.zenveza.smartcontrolor.framework.model.DeviceWrapper;
import com.zenveza.smartcontrolor.framework.utils.ArrayUtil;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class GetDeviceIp {
	private Context context;
	private UdpResponseHandler handler;
	/**
	 * Static, so every GetDeviceIp instance shares one socket. request() on any instance closes
	 * the previous socket, and a receive still blocked on it then throws, which ends that scan
	 * with its own SUCCESS message.
	 */
	private static DatagramSocket udpSocket8090;// 8090
	private long delayed = 10000;
	private long internalTime = 2000;
	private long loopCount = 6;
	/**
	 * Set to true by either parser after it adds a new device. The receive loop checks it before
	 * each receive, so the scan stops after the first new device. Only init and the socket-failure
	 * path set it back to false.
	 */
	private boolean endFlag = false;

	public void init(Context context, UdpResponseHandler mhandler,
			long delayed, long internalTime, long loopCount) {
		this.context = context;
		this.handler = mhandler;
		this.delayed = delayed;
		this.internalTime = internalTime;
		this.loopCount = loopCount;
		endFlag = false;
	}

	public void request() {
		try {
			// 关闭旧的socket
			closeUdpSocket(udpSocket8090);
			// 新建8090
			udpSocket8090 = createUdpSocket();
			// 新建socket失败
			if (udpSocket8090 == null) {
				// No threads start on this path; the handler gets CREATE_SOCKET_ERROR with a null
				// obj.
				Message msg = new Message();
				msg.what = UdpResponseHandler.CREATE_SOCKET_ERROR;
				msg.obj = null;
				endFlag = false;
				handler.sendMessage(msg);
				return;
			}

			final List<DeviceWrapper> devices = new ArrayList<DeviceWrapper>();
			// Captured locally so both threads keep using the socket this call created even after
			// a later request replaces the static field.
			final DatagramSocket socket = udpSocket8090;

			// 监听设备上线
			new Thread() {
				public void run() {
					byte[] returnData = new byte[256];
					DatagramPacket packet01 = new DatagramPacket(returnData,
							256);
					try {
						long currentTime = System.currentTimeMillis();// 开始
						long endScanTime = delayed + currentTime;// 收集的截止时间
						// The deadline is rechecked only after a packet arrives. If the network
						// goes quiet, receive blocks until the 20-second socket timeout set in
						// createUdpSocket throws, and the catch below ends the loop.
						while (currentTime < endScanTime) {
							if (endFlag) {
								Log.i("successfully find", "scan end");
								break;
							} else {
								socket.receive(packet01);
								byte[] data = packet01.getData();
								if (data != null) {
									Log.i("successfully find", endScanTime
											+ "");
									// Only getLength() bytes are passed on, so bytes left in the
									// 256-byte buffer by a longer earlier packet are not parsed.
									byte[] useData = ArrayUtil.copyArray(data,
											packet01.getLength());
									handleReturnUdpDate(useData, devices);
									currentTime = System.currentTimeMillis();
								}
							}

						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// The handler receives the list, possibly empty, whichever way the loop ended:
					// deadline, endFlag or exception.
					Message msg = new Message();
					msg.what = UdpResponseHandler.SUCCESS;
					msg.obj = devices;
					handler.sendMessage(msg);
				};
			}.start();

			new Thread() {
				public void run() {
					try {
						String sendText = "BB000A000000000000";
						byte[] sendDataE1 = StringUtils
								.hexStringToBytes(sendText);
						DatagramPacket packetSend0110E1 = new DatagramPacket(
								sendDataE1, sendDataE1.length,
								InetAddress.getByName(ACConfiguration.getBroadcastAddr()), 8090);
						// Each send is followed by a sleep, so the defaults of 6 sends at 2000 ms
						// span about 12000 ms, longer than the 10000 ms receive window. endFlag
						// does not stop this loop.
						for (int i = 0; i < loopCount; i++) {
							Log.i("internalTime", "loopcount:" + i);
							socket.send(packetSend0110E1);
							Thread.sleep(internalTime);
							Log.i("internalTime", loopCount + "");
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				};
			}.start();

		} catch (Exception e) {
		}
	}

	/**
	 * 创建Socket
	 */
	private DatagramSocket createUdpSocket() {
		// 创建连接Socket
		DatagramSocket udpSocket = null;
		try {
			udpSocket = new DatagramSocket(8090);
			udpSocket.setSoTimeout(20 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return udpSocket;
	}

	/**
	 * 关闭Socket
	 * 
	 * @param udpSocket
	 */
	private static void closeUdpSocket(DatagramSocket udpSocket) {
		try {
			if (udpSocket != null) {
				if (!udpSocket.isClosed()) {
					udpSocket.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleReturnUdpDate(byte[] data, List<DeviceWrapper> devices) {

		try {
			String returnText = StringUtils.bytesToHexString(data)
					.toLowerCase();
			if ((returnText == null) || (returnText.equals(""))) {
				return;
			}
			if (!returnText.startsWith("bb000a80")) {
				return;
			}
			// These checks run on the lowercased hex text, so len counts hex characters. Exactly
			// 100 selects parseProtocol01's layout, more selects parseProtocol02, and fewer drops
			// the reply.
			int len = returnText.length();
			if (len < 100) {
				return;
			}
			if (len == 100) {
				parseProtocol01(data, devices);
				return;
			}
			parseProtocol02(data, devices);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads fixed byte ranges. productKey comes from 16 bytes at offset 8 and physical_id from 18
	 * bytes at 24, both with spaces removed, and the 8-byte name at 42 is kept as is.
	 * device_name_old appends "_" and the id's last four characters, e.g. id "AB12345678" adds
	 * "_5678". An id shorter than four characters makes substring throw, and the caller's catch
	 * drops the reply.
	 */
	private void parseProtocol01(byte[] returnData, List<DeviceWrapper> devices) {
		/******
		 * M056
		 ******/
		String productKey = new String(returnData, 8, 16).replace(" ", "");
		/******
		 * 2011080925303006495
		 ******/
		String physical_id = new String(returnData, 24, 18).replace(" ", "");
		// 已经接收过
		if (isReceived(physical_id, devices)) {
			return;
		}
		String device_name = new String(returnData, 42, 8);
		String device_name_old = device_name
				+ "_"
				+ physical_id
						.substring(physical_id.length() - 4, physical_id
								.length());

		DeviceWrapper tempDevice = new DeviceWrapper(productKey, device_name,
				physical_id, device_name_old);
		// 新协议开关指令值是01
		tempDevice.setHaveKaiguan(0x01);
		// 新协议风量指令值是01
		tempDevice.setHaveFengliang(0x01);
		// 新协议定时指令值是01
		tempDevice.setHaveDingshi(0x01);
		// 新协议亮度指令值是01
		tempDevice.setHaveLiangdu(0x01);
		// 新协议声音指令值是01
		tempDevice.setHaveShengyin(0x01);

		devices.add(tempDevice);
		endFlag = true;
	}

	/**
	 * Same header as parseProtocol01 but with a 16-byte name with spaces removed, then one
	 * capability byte each at offsets 58-67. The device is added once its name is read; a reply
	 * shorter than 68 bytes sets only the capability bytes it holds, and the others stay 0.
	 */
	private void parseProtocol02(byte[] returnData, List<DeviceWrapper> devices) {
		/******
		 * M056
		 ******/
		int len = returnData.length;
		// 型号 M056-F 16位
		String productKey = new String(returnData, 8, 16).replace(" ", "");
		/******
		 * 2011080925303006495
		 ******/
		String physical_id = new String(returnData, 24, 18).replace(" ", "");
		// 已经接收过
		if (isReceived(physical_id, devices)) {
			return;
		}
		// The name spans bytes 42 to 57, so a shorter reply makes new String throw before the
		// device is added, and handleReturnUdpDate's catch drops it.
		String device_name = new String(returnData, 42, 16).replace(" ", "");
		String device_name_old = device_name
				+ "_"
				+ physical_id
						.substring(physical_id.length() - 4, physical_id
								.length());

		DeviceWrapper tempDevice = new DeviceWrapper(productKey, device_name,
				physical_id, device_name_old);
		devices.add(tempDevice);
		endFlag = true;

		if (len < 59) {
			return;
		}
		// 开关指令值 58 1位
		int haveKaiguan = returnData[58];
		tempDevice.setHaveKaiguan(haveKaiguan);

		if (len < 60) {
			return;
		}
		// 风量指令值 59 1位
		int haveFengliang = returnData[59];
		tempDevice.setHaveFengliang(haveFengliang);

		if (len < 61) {
			return;
		}
		// 定时指令值 60 1位
		int haveDingshi = returnData[60];
		tempDevice.setHaveDingshi(haveDingshi);

		if (len < 62) {
			return;
		}
		// 声音指令值 61 1位
		int haveShengyin = returnData[61];
		tempDevice.setHaveShengyin(haveShengyin);

		if (len < 63) {
			return;
		}
		// 亮度指令值 62 1位
		int haveLiangdu = returnData[62];
		tempDevice.setHaveLiangdu(haveLiangdu);

		if (len < 64) {
			return;
		}
		// 负离子指令值 63 1位
		int haveFulizi = returnData[63];
		tempDevice.setHaveFulizi(haveFulizi);

		if (len < 65) {
			return;
		}
		// 加湿指令值 64 1位
		int haveJiashi = returnData[64];
		tempDevice.setHaveJiashi(haveJiashi);

		if (len < 66) {
			return;
		}
		// 除湿指令值 65 1位
		int haveChushi = returnData[65];
		tempDevice.setHaveChushi(haveChushi);

		if (len < 67) {
			return;
		}
		// 背光指令值 66 1位
		int haveBeiguang = returnData[66];
		tempDevice.setHaveBeiguang(haveBeiguang);

		if (len < 68) {
			return;
		}
		// 水面检测指令值 67 1位
		int haveShuimian = returnData[67];
		tempDevice.setHaveShuimian(haveShuimian);
	}

	/**
	 * Linear scan comparing each collected device's getDeviceId() with the id. A repeated reply
	 * from the same device returns true and is skipped.
	 */
	private boolean isReceived(String physical_id, List<DeviceWrapper> devices) {
		boolean isNon = false;
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getDeviceId().equals(physical_id)) {
				isNon = true;
				break;
			}
		}
		return isNon;
	}
}
