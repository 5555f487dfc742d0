// Stand-in for youth Banner's (obfuscated) banner listener, which no registry serves.
// a(position): the shown image was tapped; b(position): the shown image changed.
package com.youth.banner.a;

public interface b {
    void a(int position);

    void b(int position);
}
