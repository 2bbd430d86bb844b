/*
 * Stand-in for the IOTC camera SDK, whose native library can't be had here. It talks to cameras
 * (such as standin.CameraDevice) over UDP in plain text datagrams, fields split by '\n':
 *   SEARCH                          -> one "FOUND\n<uid>" reply from each camera
 *   CHECK\n<uid>\n<pwd>             -> OK | WRONG_PASSWORD
 *   GET\n<uid>\n<pwd>\n<key>        -> OK\n<value> | WRONG_PASSWORD
 *   SET\n<uid>\n<pwd>\n<key>\n<val> -> OK | WRONG_PASSWORD
 * A camera that doesn't know the UID stays silent. The cameras' address and port are the system
 * properties iotc.lan.address (default 127.0.0.1, this machine) and iotc.lan.port (default 32108).
 */
package com.tutk.IOTC;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Camera {
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    private static final int TIMEOUT_MS = 800;

    private String mDevUID = "";
    private String mDevPwd = "";

    /** Checks that the camera answers for this UID and takes the password. */
    public int connect(String uid, String password) {
        mDevUID = uid;
        mDevPwd = password;
        String[] reply = request("CHECK", uid, password);
        if (reply == null) {
            return CONNECTION_STATE_CONNECT_FAILED;
        }
        return "OK".equals(reply[0]) ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_WRONG_PASSWORD;
    }

    /** A setting of the connected camera, or null when it doesn't answer or refuses. */
    public String getSetting(String key) {
        String[] reply = request("GET", mDevUID, mDevPwd, key);
        return reply != null && reply.length > 1 && "OK".equals(reply[0]) ? reply[1] : null;
    }

    public boolean setSetting(String key, String value) {
        String[] reply = request("SET", mDevUID, mDevPwd, key, value);
        return reply != null && "OK".equals(reply[0]);
    }

    public static st_LanSearchInfo[] SearchLAN() {
        List<st_LanSearchInfo> found = new ArrayList<st_LanSearchInfo>();
        try (DatagramSocket socket = open()) {
            send(socket, "SEARCH");
            while (true) {
                DatagramPacket packet = receive(socket);
                String[] reply = text(packet);
                if (reply.length > 1 && "FOUND".equals(reply[0])) {
                    found.add(new st_LanSearchInfo(reply[1].getBytes(StandardCharsets.UTF_8),
                            packet.getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8),
                            packet.getPort()));
                }
            }
        } catch (SocketTimeoutException e) {
            // the wait is over: every camera that answered is in the list
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found.toArray(new st_LanSearchInfo[0]);
    }

    private static String[] request(String... fields) {
        try (DatagramSocket socket = open()) {
            send(socket, String.join("\n", fields));
            return text(receive(socket));
        } catch (Exception e) {
            return null;
        }
    }

    private static DatagramSocket open() throws Exception {
        DatagramSocket socket = new DatagramSocket();
        socket.setBroadcast(true);
        socket.setSoTimeout(TIMEOUT_MS);
        return socket;
    }

    private static void send(DatagramSocket socket, String message) throws Exception {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length,
                InetAddress.getByName(System.getProperty("iotc.lan.address", "127.0.0.1")),
                Integer.getInteger("iotc.lan.port", 32108)));
    }

    private static DatagramPacket receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        socket.receive(packet);
        return packet;
    }

    private static String[] text(DatagramPacket packet) {
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", -1);
    }
}
