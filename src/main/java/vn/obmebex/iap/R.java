package vn.obmebex.iap;

public final class R {
    private R() {
    }
}
