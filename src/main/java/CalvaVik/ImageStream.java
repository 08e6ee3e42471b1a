package CalvaVik;

/** A session over a client's streams, ended once its work is done. */
public interface ImageStream {

    void closeStreams();
}
