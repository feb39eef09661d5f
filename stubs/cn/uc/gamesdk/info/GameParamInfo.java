// Stand-in for the UC game SDK (not rebuilt): the game's ids given to initSDK.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId, gameId, serverId;

	public void setCpId(int cpId) { this.cpId = cpId; }
	public void setGameId(int gameId) { this.gameId = gameId; }
	public void setServerId(int serverId) { this.serverId = serverId; }

	@Override
	public String toString() {
		return "cpId=" + cpId + " gameId=" + gameId + " serverId=" + serverId;
	}
}
