// Stand-in for youth Banner's (obfuscated) page transition type, which no registry serves.
// Only the default transition constant g exists; the stand-in Banner keeps it but does not animate.
package com.youth.banner;

public class d {
    public static final d g = new d();

    private d() {
    }
}
