/*
 * Camera device stand-in: one small program that answers, over UDP, for the cameras it is started
 * with (UID and password each), speaking the text protocol of the IOTC stand-in
 * (com.tutk.IOTC.Camera): the LAN search, the connection check and each camera's settings, which
 * it keeps in memory.
 *   java -cp target/classes standin.CameraDevice UID=password [UID=password ...]
 * It listens on the port that the system property iotc.lan.port gives (default 32108).
 */
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CameraDevice extends Thread {
    private static final String[][] DEFAULTS = {
            {"video_quality", "1"}, {"video_flip", "0"}, {"environment_mode", "0"},
            {"wifi_ssid", "standin-net"}, {"wifi_password", ""},
            {"motion_detection", "0"}, {"event_notification", "0"}, {"recording_mode", "0"},
            {"time_zone", "12"}, {"ntp_server", "0"},
            {"model", "Stand-in camera"}, {"version", "1.0.0"}, {"vendor", "Stand-in"},
            {"total_size", "7580 MB"}, {"free_size", "6044 MB"}};

    private final DatagramSocket socket;
    private final Map<String, Map<String, String>> cameras = new LinkedHashMap<String, Map<String, String>>();

    /** Answers on the given port (0 picks a free one) for each "UID=password". */
    public CameraDevice(int port, String... uidPasswords) throws SocketException {
        super("CameraDevice");
        setDaemon(true);
        for (String entry : uidPasswords) {
            Map<String, String> settings = new HashMap<String, String>();
            for (String[] pair : DEFAULTS) {
                settings.put(pair[0], pair[1]);
            }
            settings.put("password", entry.substring(entry.indexOf('=') + 1));
            cameras.put(entry.substring(0, entry.indexOf('=')), settings);
        }
        socket = new DatagramSocket(port);
        start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }

    /** The value that a camera keeps now, for a look from outside. */
    public synchronized String setting(String uid, String key) {
        return cameras.get(uid).get(key);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String[] request = new String(packet.getData(), 0, packet.getLength(),
                        StandardCharsets.UTF_8).split("\n", -1);
                for (String reply : answer(request)) {
                    byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized String[] answer(String[] request) {
        if ("SEARCH".equals(request[0])) {
            String[] found = new String[cameras.size()];
            int i = 0;
            for (String uid : cameras.keySet()) {
                found[i++] = "FOUND\n" + uid;
            }
            return found;
        }
        Map<String, String> settings = request.length > 2 ? cameras.get(request[1]) : null;
        if (settings == null) {
            return new String[0];
        }
        if (!settings.get("password").equals(request[2])) {
            return new String[] {"WRONG_PASSWORD"};
        }
        if ("GET".equals(request[0]) && request.length > 3) {
            String value = settings.get(request[3]);
            return new String[] {"OK\n" + (value == null ? "" : value)};
        }
        if ("SET".equals(request[0]) && request.length > 4) {
            settings.put(request[3], request[4]);
            System.out.println("CameraDevice: " + request[1] + " " + request[3] + " = " + request[4]);
        }
        return new String[] {"OK"};
    }

    public static void main(String[] args) throws Exception {
        CameraDevice device = new CameraDevice(Integer.getInteger("iotc.lan.port", 32108), args);
        System.out.println("CameraDevice: answering on UDP port " + device.getPort() + " for " + device.cameras.keySet());
        device.join();
    }
}
