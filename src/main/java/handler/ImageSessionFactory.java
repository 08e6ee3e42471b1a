package handler;

import CalvaVik.ImageSession;
import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

import java.io.DataInputStream;

/** Opens a session on a client's input for each image that the client handler waits for. */
public class ImageSessionFactory {

    public ImageSession createSession(Channel client, DataInputStream in) {
        return new ImageSession(client, in);
    }
}
