// Stand-in for an internal type of the Getui push SDK (a connection of its socket layer), which com.igexin.a.a.b.a.a.d implements.
package com.igexin.a.a.b;

public interface b_2 {
}
