package com.umeng.a;

/** Stand-in for a second short name of the Umeng analytics entry point (same a = pause, b = resume). */
public class a_2 extends f {
}
