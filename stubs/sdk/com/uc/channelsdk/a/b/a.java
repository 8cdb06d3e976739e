// Stand-in for the UC channel SDK's target app info (com.uc.channelsdk.a.b.a; not served by any
// registry, short names are the SDK's own API): the UC package to open, the link it gets (a) and
// the channel id (g).
package com.uc.channelsdk.a.b;

public class a {

    public final String pkg;
    /** Deep link handed to the UC app, built by c.a(). */
    public String a;
    /** Channel id. */
    public String g;

    public a(String pkg) {
        this.pkg = pkg;
    }
}
