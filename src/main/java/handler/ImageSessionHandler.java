package handler;

import CalvaVik.ImageSession;
import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

import java.io.IOException;

/** Where the application takes each session of a client: it reads the image there. */
public interface ImageSessionHandler {

    void bind(Channel client, ImageSession session) throws IOException;
}
