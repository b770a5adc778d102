/*
 * Plain data holder for a user-info response, with no logic of its own: Lombok generates getters,
 * setters and toString for the top-level class and for each nested class. The response carries an
 * error flag, code and message beside a Data payload. Data in turn holds an InnerData user record
 * and an Enterprise record. Enterprise nests a Certificates list and a National entry. Because
 * each nested class has its own @ToString, printing the top object prints the whole tree.
 */
package com.teldatro.cloud.DTO;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class UserInfoResponseDTO {

    /**
     * For a boolean field whose name starts with "is" and a capital letter, Lombok drops the
     * prefix, so the accessors are isError() and setError(boolean), not getIsError().
     */
    private boolean isError;
    /**
     * Null until set, since no constructor or initializer fills it; callers reading nested values
     * go through getData() first.
     */
    private Data data;
    private String code;
    private String message;

    @Getter
    @Setter
    @ToString
    public static class Data{
        /**
         * isDelay and isdelay below are two separate fields with separate Lombok accessors,
         * because Java names are case-sensitive; setting one leaves the other unchanged.
         */
        private boolean isDelay;
        private boolean apnsProduction;
        private InnerData data;
        private boolean isdelay;
        private boolean isSuper;
        private Enterprise enterprise;
        private String validateMessage;
        private boolean isStorer;
        private boolean isAdmin;
        private boolean needCrmRelation;
        private String version;
        private int mapConfig;
    }

    @Getter
    @Setter
    @ToString
    public static class InnerData {
        /**
         * Only this id is a boxed Integer, so it alone among the numeric fields can be null; the
         * int fields read 0 when never set.
         */
        private Integer id;
        private String userName;
        private String showName;
        private String pyName;
        private String pyFirst;
        private String shortName;
        private String email;
        private String mobilePhone;
        private String address;
        private String tel;
        private String tokenExpiredDate;
        private String result;
        private String message;
        private String hasThumb;
        private String thumbUrl;
        private String staffImageUrl;
        /**
         * These int flags and counters cannot tell "unset" from zero, so a value of 0 may mean
         * either.
         */
        private int userType;
        private int isActivated;
        private int isSetProfile;
        private String description;
        private int follows;
        private int fans;
        private int shares;
        private int checkType;
        private int shops;
        private int favorShops;
        private int favorDevices;
        private String nationalCode;
        private int groupId;
        private String groupName;
        private int isPhoneActivate;
        private int isMailActivate;
        /**
         * The user record keeps validateDate as a java.util.Date, while tokenExpiredDate above is
         * a plain String with no parsing here.
         */
        private Date validateDate;
        private int isAgency;
        private int isFromRoot;
        private int isSignPicture;
        private String isSelfie;
        private int pwdPower;
        private String userId;
        private String longitude;
        private String latitude;
        private int score;
        private int isFrozen;
        private int gradeId;
        private String tlsName;
        private String organizeName;
        /**
         * The list fields are never initialized, so each stays null until a setter assigns it.
         */
        private List<String> organizes;
        private List<String> userDepartments;
        private List<String> departments;
        private List<String> roles;
        private List<String> privileges;
        private List<String> organizePermissions;
        private List<String> halfCheck;
        private List<String> halfCheckTag;
        private List<String> userEnterpriseTags;
        private List<String> halfCheckTags;
        private int isTagPrivilege;
        private int orderType;
        private int isOrderOrganize;
        private String token;
    }

    @Getter
    @Setter
    @ToString
    public static class Enterprise {
        /**
         * The enterprise id is a primitive int, unlike InnerData's Integer id, so it defaults to 0
         * rather than null.
         */
        private int id;
        private String name;
        private String code;
        private String systemName;
        private String logoPath;
        private String iconPath;
        private String pyName;
        private String shortName;
        private int hasLogo;
        private int isPass;
        private String content;
        private int industryId;
        private String phone;
        private String insurancePhone;
        private String startWorkTime;
        private String endWorkTime;
        private int depCountLimit;
        private String passwordExpireDays;
        private long createrId;
        /**
         * Enterprise keeps validateDate as a Date and also a separate validateDateStr String;
         * nothing in this class keeps the two in step.
         */
        private Date createTime;
        private String contact;
        private String tenantId;
        private int isManager;
        private int isForShow;
        private Date validateDate;
        private String email;
        private int nationalCode;
        private String needSms;
        private int customerId;
        private int messageCount;
        private int wanjiEnable;
        private String suffix;
        private String platformIds;
        private String privilegeIds;
        private String lineNames;
        private String linePhones;
        private String industryName;
        private String industryPid;
        private String industryPname;
        /**
         * Each entry pairs an id with a picture URL, as defined in Certificates below.
         */
        private List<Certificates> certificates;
        private String filePaths;
        private String serviceLines;
        private String logoShowPath;
        private String uploadPic;
        private int num;
        private String loginUrl;
        private String validateDateStr;
        private String formalNames;
        private String formalIds;
        private boolean syncShopValidateDate;
        /**
         * Holds a single National object, whose own nationalCode is a String, while the int
         * nationalCode field above sits on Enterprise itself.
         */
        private National national;
        private String maxchns;
        private String flow;
        private String tvFlow;
        private String tvMaxchns;
        private List<String> formalNameList;
    }

    @Getter
    @Setter
    @ToString
    public static class Certificates {
        private int id;
        private String picUrl;
    }

    @Getter
    @Setter
    @ToString
    public static class National {
        private int id;
        private String nation;
        private String chineseName;
        private String englishName;
        private String code;
        private String nationalCode;
        /**
         * latitude and longitude are ints here, so any fractional part is lost, unlike InnerData,
         * which stores them as Strings.
         */
        private int latitude;
        private int longitude;
    }
}
