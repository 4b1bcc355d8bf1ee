package unnamed;

/**
 * Default lifecycle observer: b create, e start, c resume, d pause, a stop, f destroy.
 */
public interface na {
    void a(qi owner);

    void b(qi owner);

    void c(qi owner);

    void d(qi owner);

    void e(qi owner);

    void f(qi owner);
}
