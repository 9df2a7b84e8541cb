/*
 * Runs a listener on the loopback address for the request handler: bindPort opens the socket on
 * the first usable port from a list, and start then loops on accept, blocking its caller. Each
 * connection goes to the shared thread pool as a SchemeRequestHandler, but start waits for that
 * task before accepting again, so requests are served one at a time. serverSocket is set only in
 * bindPort, so start relies on bindPort having succeeded first.
 */
package com.microquation.linkedme.android.server;

import android.content.Context;
import android.text.TextUtils;

import com.microquation.linkedme.android.log.LMLogger;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class LocalHttpServer {
    private ServerSocket serverSocket;
    private Context context;
    /**
     * Cleared only when accept throws SocketException, which ends the loop in start.
     */
    private boolean running;

    public LocalHttpServer(Context context) {
        this.context = context;
        running = false;
    }

    public void start() {
        LMLogger.debug("RStart");
        running = true;
        while (running) {
            try {
                final Socket finalAccept = serverSocket.accept();
                if(!finalAccept.isClosed()){
                    LMLogger.debug("RComming");
                    Future<?> task = ThreadPool.getInstance().submit(new SchemeRequestHandler(context, finalAccept));

                    try {
                        // Blocks until the handler finishes; its failures are printed and the loop
                        // keeps accepting.
                        task.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                }

            }catch (SocketException e){
                // A SocketException, such as from a closed server socket, stops the loop; other
                // I/O errors are logged and accepting resumes.
                LMLogger.debug("RClosed ");
                running = false;
            } catch (IOException e) {
                LMLogger.debugExceptionError(e);
            }
        }
    }

    public boolean bindPort(String ports){
        if(!TextUtils.isEmpty(ports)) {
            String[] portArr = TextUtils.split(ports, ",");
            if(portArr.length < 1){
                return false;
            }
            for (int i = 0; i < portArr.length; i++) {
                try {
                    // Ports are tried in list order on the loopback address, which getByName(null)
                    // returns. For "7000,7001" with 7000 taken, the BindException is logged and
                    // 7001 is bound. Any other failure, such as NumberFormatException for a
                    // non-numeric entry, returns false at once.
                    serverSocket = new ServerSocket(Integer.valueOf(portArr[i]), 0, InetAddress.getByName(null));
                }catch (BindException e){
                    LMLogger.debugExceptionError(e);
                }catch (Exception e){
                    LMLogger.debugExceptionError(e);
                    return false;
                }
                if (serverSocket != null) {
                    break;
                }
            }
        }else{
            return false;
        }

        return serverSocket != null;
    }

}
