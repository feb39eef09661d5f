// Stand-in for the UC game SDK (not rebuilt): its log levels.
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
