/*
 * Shared constants: a result limit, the history database schema version, broadcast action names
 * and intent extra keys. Receivers build their intent filters from these action strings and
 * compare incoming actions against them with equals, so senders must use the same fields.
 */
package com.zenvevo.conjure;

/**
 * Static container for application constants.
 */
public class AppConstants {
	public final static Integer maxResults = 12;

	/**
	 * Schema version of the history database.
	 */
	public final static Integer DATABASE_VERSION = 1;

	public static String historyUpdatedAction = "com.carrythezero.intent.history_updated";
	public static String appCacheStartAction = "com.carrythezero.intent.app_cache_start";
	public static String appCacheFinishAction = "com.carrythezero.intent.app_cache_finish";
	public static String volumeUpdatedAction = "com.carrythezero.intent.volume_updated";

	public static String indexTypeExtra = "com.carrythezero.textactions.index_type";
	public static String volumeStreamExtra = "com.carrythezero.textactions.volume_stream";
	public static String volumeLevelExtra = "com.carrythezero.textactions.volume_level";
	/**
	 * Holds a position in ConjureApp.getSortedCommands; readers default it to -1 and finish when
	 * it is out of range.
	 */
	public static String commandIndexExtra = "com.carrythezero.textactions.command_index";
	public static String packageNameExtra = "com.carrythezero.package_name";
	public static String actionExtra = "com.carrythezero.action";

}
