/*
 * Finds peers on the local network over UDP by broadcasting a 5-byte probe, marker 0x50 plus the
 * big-endian key, and collecting 5-byte replies, marker 0x51 plus the responder's localId. The
 * constructor binds the socket to the port and starts a daemon listener thread at once. That
 * thread answers probes carrying the same key and adds replies to the results list while a search
 * is open. searchHosts opens that list, sends, waits up to the timeout, then takes a copy and
 * closes the list, so replies outside the window are dropped; disconnect ends the loop and joins
 * the thread.
 */
package com.zalnolio.smartsdk.wifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/*
 * UdpHostScanner 局域网搜索
 */

public class UdpHostScanner {
	private boolean stopped = false;

	private List<HostResponse> results = null;
	private InetAddress senderAddress = null;

	private final DatagramSocket socket;
	private final InetSocketAddress broadcastAddress;
	public final int key;
	public final int port;
	/** Where the searches go; RemoteAssistanceManager sets it from the manifest's "broadcast-address". */
	public static String broadcastHost = "255.255.255.255";
	public int localId; 
	public ErrorReporter errorHandler = new ErrorReporter();
	
	public UdpHostScanner(int key, int port) throws IOException {
		this.key = key;
		this.port = port;
		this.socket = new DatagramSocket(port);
		// broadcastHost is read only here, so changing it later does not affect a scanner that
		// already exists.
		this.broadcastAddress = new InetSocketAddress(broadcastHost, port);
		listenThread.setDaemon(true);
		listenThread.start();
	}
	
	/**
	 * Closing the socket makes the listener's blocking receive throw SocketException, so its loop
	 * rechecks stopped and exits before join returns; notifyAll wakes a searchHosts that is still
	 * waiting.
	 */
	public synchronized void disconnect() {
		notifyAll();
		this.stopped = true;
		socket.close();
		socket.disconnect();
        try {
			listenThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized HostResponse[] searchHosts(int timeout, byte dataToSend) throws IOException {
		results = new ArrayList<HostResponse>();
		// Byte 0 is the probe marker and bytes 1 to 4 hold the key, matching what the listener
		// checks on receipt.
		byte[] packetBytes = new byte[5];
		packetBytes[0] = 0x50;
		writeInt(key, packetBytes, 1);
		DatagramPacket packet = new DatagramPacket(packetBytes, packetBytes.length, broadcastAddress);
		socket.send(packet);
		try {
			// wait releases this object's lock, so disconnect can run meanwhile and end the wait
			// early through notifyAll.
			wait(timeout);
		} catch (InterruptedException e) {}
		HostResponse[] out;
		// The listener adds under the list's own lock, so the copy is taken under that same lock.
		synchronized (results) {
			out = results.toArray(new HostResponse[results.size()]);
		}
		// A null list tells the listener to stop collecting replies until the next search.
		results = null;
		return out;
	}
	
	// Listen for requests and repsonses
	private Thread listenThread = new Thread(UdpHostScanner.class.getSimpleName() + " broadcast listen thread") {
		public void run() {
			try {
				byte[] rcvBuffer = new byte[5];
				DatagramPacket rcvPacket = new DatagramPacket(rcvBuffer, rcvBuffer.length);
				while (!stopped) {
					try {
						rcvBuffer[0] = 0;
						socket.receive(rcvPacket);
						// The id is decoded before the marker is checked; for a probe it is the
						// sender's key and for a reply it is the responder's localId.
						int rcvId = readInt(rcvBuffer, 1);
						if (rcvBuffer[0] == (byte) 0x50 && rcvId == key) { 
							// Another device is using the same key. Send response
							byte[] toSend = new byte[5];
							toSend[0] = (byte) 0x51;
							writeInt(localId, toSend, 1);
							DatagramPacket reply = new DatagramPacket(toSend, toSend.length, rcvPacket.getAddress(), port);
							senderAddress = rcvPacket.getAddress();
							socket.send(reply);
						} else if (rcvBuffer[0] == (byte) 0x51) { 
							// Response from another device	
							List<HostResponse> current = results;
							if (current != null) {
								synchronized (current) {
									current.add(new HostResponse(rcvPacket.getAddress(), rcvId));
								}
							}
						}
					} catch (SocketException e) {

					}						
				}
				socket.disconnect();
				socket.close();
			} catch (Exception e) {
				if (errorHandler != null) {
					errorHandler.handleError(e);
				}
			}
		}
	};
	
	private static int readInt(byte[] bytes, int offset) {
		// Each byte is masked after shifting to cancel sign extension; bytes 00 00 1B 39 give 6912
		// + 57 = 6969.
		return 
			((bytes[offset] << 24) & 0xff000000) |
			((bytes[offset + 1] << 16) & 0x00ff0000) |
			((bytes[offset + 2] << 8) & 0x0000ff00) |
			(bytes[offset + 3] & 0x000000ff);
	}
	
	/**
	 * Writes big-endian, the inverse of readInt: 6969 becomes 00 00 1B 39.
	 */
	private static void writeInt(int data, byte[] bytes, int offset) {
		bytes[offset] = (byte) ((data >> 24) & 0xff);
		bytes[offset + 1] = (byte) ((data >> 16) & 0xff);
		bytes[offset + 2] = (byte) ((data >> 8) & 0xff);
		bytes[offset + 3] = (byte) (data & 0xff);
	}
	
	/**
	 * One reply: the address it came from and the 4-byte id it carried.
	 */
	public class HostResponse {
		public final InetAddress address;
		public final int data;
		
		private HostResponse(InetAddress address, int data) {
			this.address = address;
			this.data = data;
		}
		
		public String toString() {
			return address.getHostAddress() + " " + data;
		}
	}
	
	public class ErrorReporter {
		public void handleError(Exception e) {
			e.printStackTrace();
		}
	}
}
