/*
 * Classifies numeric user role ids against fixed lists of literals and GlobalInfo constants. The
 * result is a permission level or the answer to a capability check. Each check wraps an array in a
 * List view and tests membership.
 */
package com.it.hnc.cloud.utils;

import com.it.hnc.cloud.Global.GlobalInfo;

import java.util.Arrays;
import java.util.List;

public class UserRoleManager {
    public static int factoryUser = 3;//第三层权限
    public static int CNCAndFactory = 1;
    private int factory = 2;
    private Integer[] seniorRole = {5,
            GlobalInfo.appUserCustomer,
            9, 13, 14,15,
            GlobalInfo.appUserCustomerManager,
            GlobalInfo.appUserCustomerArea,
            GlobalInfo.appUserCustomerManagerJ,
            GlobalInfo.appUserCustomerAreaJ,
            GlobalInfo.appUserCustomerJ,
            1};
    private Integer[] lowRole = {2, 3,4,7,GlobalInfo.appUserGuest};
    private Integer[] factoryRole = {5,14,15,
            GlobalInfo.appUserCustomerManagerJ,
            GlobalInfo.appUserCustomerAreaJ,
            GlobalInfo.appUserCustomerJ};
    /**
     * The low list is checked first, so an id in both lists yields factoryUser (3). An id only in
     * the senior list yields CNCAndFactory (1), and an unknown id yields -1.
     */
    public int getUserLevel(int userId) {
        List<Integer> seniorList = Arrays.asList(seniorRole);
        List<Integer> lowList = Arrays.asList(lowRole);
        return lowList.contains(userId) ? factoryUser : (seniorList.contains(userId) ? CNCAndFactory : -1);
    }

    /**
     * True only for ids in this fixed set of roles allowed to register archives.
     */
    public boolean canArchiveRegister(int roleId) {
        Integer[] canRole = {1,9,13,
                GlobalInfo.appUserCustomer,
                GlobalInfo.appUserCustomerManager,
                GlobalInfo.appUserCustomerArea};
        List<Integer> roleList = Arrays.asList(canRole);
        return roleList.contains(roleId);
    }

    public boolean isFactoryUser(int roleId) {
        List<Integer> fList = Arrays.asList(factoryRole);
        return fList.contains(roleId);
    }
}
