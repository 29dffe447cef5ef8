// Stand-in for an internal type of the Getui push SDK (a closable resource of its task layer), which com.igexin.a.a.b.a.a.d implements.
package com.igexin.a.a.d.a;

public interface a_2 {
}
