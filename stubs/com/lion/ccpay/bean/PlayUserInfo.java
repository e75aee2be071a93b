// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccpay.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayUserInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setDataType(int dataType) { values.put("dataType", dataType); }

    public void setServerID(int serverID) { values.put("serverID", serverID); }

    public void setServerName(String serverName) { values.put("serverName", serverName); }

    public void setMoneyNum(int moneyNum) { values.put("moneyNum", moneyNum); }

    public void setRoleCreateTime(long roleCreateTime) { values.put("roleCreateTime", roleCreateTime); }

    public void setRoleGender(int roleGender) { values.put("roleGender", roleGender); }

    public void setRoleID(String roleID) { values.put("roleID", roleID); }

    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }

    public void setRoleLevelUpTime(long roleLevelUpTime) { values.put("roleLevelUpTime", roleLevelUpTime); }

    public void setRoleName(String roleName) { values.put("roleName", roleName); }

    public void setVip(String vip) { values.put("vip", vip); }

    @Override
    public String toString() {
        return values.toString();
    }
}
