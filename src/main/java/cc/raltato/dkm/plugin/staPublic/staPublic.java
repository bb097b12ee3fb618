package cc.raltato.dkm.plugin.staPublic;

/**
 * Times (seconds since the epoch) of the user-track events: the SDK's start, the login and
 * register dialogs opening, and their buttons being pressed.
 */
public class staPublic {
	/**
	 * Each stays 0 until its event is recorded.
	 */
	public static long inittime = 0;
	public static long logintime = 0;
	public static long loginBtntime = 0;
	public static long regtime = 0;
	public static long regBtntime = 0;
}
