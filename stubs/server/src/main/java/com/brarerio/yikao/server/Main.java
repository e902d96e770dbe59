package com.brarerio.yikao.server;

/**
 * Entry point of the server (java -jar stubs/server/target/yikao-server.jar): listens on 127.0.0.1,
 * port from the system property yikao.server.port (default 8765), until the process ends.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Server s = Server.start(Integer.getInteger("yikao.server.port", 8765));
        System.out.println("yikao server on " + s.url());
    }
}
