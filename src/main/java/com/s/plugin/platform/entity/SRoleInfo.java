/*
 * Copies the game's role map into fields, with missing keys giving null; isNewRole is true only
 * for the exact string "true", so "TRUE", "1" or no entry all give false.
 */
package com.s.plugin.platform.entity;

import java.util.Map;

public class SRoleInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVipLevel;
    public String zoneId;
    public String zoneName;
    public boolean isNewRole;

    public SRoleInfo(Map<String, String> role) {
        roleId = role.get("roleId");
        roleName = role.get("roleName");
        roleLevel = role.get("roleLevel");
        roleVipLevel = role.get("roleVipLevel");
        zoneId = role.get("zoneId");
        zoneName = role.get("zoneName");
        isNewRole = "true".equals(role.get("isNewRole"));
    }
}
