package stubserver;

/** Songs, wish lists, fan clubs, PK, mic applications and the gift wall. */
final class Extras {

    private Extras() {
    }

    static void register(Routes r) {
    }
}
