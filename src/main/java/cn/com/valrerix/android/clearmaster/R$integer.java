package cn.com.valrerix.android.clearmaster;

/**
 * Type byte 0x09, entry 0. The integer itself is stored in the resource table, not in this class.
 */
public final class R$integer {
    public static final int google_play_services_version=0x7f090000;
}
