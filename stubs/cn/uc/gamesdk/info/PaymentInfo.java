// Stand-in for the UC game SDK (not rebuilt): what a payment asks for.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private boolean allowContinuousPay;
	private String customInfo, roleId, roleName, grade;
	private int serverId;
	private float amount;

	public void setAllowContinuousPay(boolean allow) { allowContinuousPay = allow; }
	public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }
	public void setServerId(int serverId) { this.serverId = serverId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setGrade(String grade) { this.grade = grade; }
	public void setAmount(float amount) { this.amount = amount; }

	@Override
	public String toString() {
		return "customInfo=" + customInfo + " serverId=" + serverId + " roleId=" + roleId + " roleName=" + roleName
				+ " grade=" + grade + " amount=" + amount + " allowContinuousPay=" + allowContinuousPay;
	}
}
