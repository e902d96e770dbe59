package com.brarerio.yikao.server;

/** Entry point of the server (java -jar stubs/server/target/yikao-server.jar). */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
    }
}
