package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * @Description 获取门店所有设备参数类
 **/
@Data
public class GetDeviceListVO {

    /**设备id*/
    private Integer id;

    /**设备MAC地址*/
    private String mac;

    /**ipc设备Id*/
    private Integer deviceVideoId;

    /**设备型号 F2、F1、G1*/
    private String deviceType;

    /**设备类型：0 门禁、1 摄像机 2.第三方摄像机 3.二维码设备 4.音响设备*/
    private Integer dType;

    /**设备名称*/
    private String name;

    /**设备实拍图*/
    private String pic;

    /**设备是否在线：0：不在线 1：在线*/
    private Integer isOnline;

    /**添加时间*/
    private String createTime;

    /**是否可删除：0：不可删除 1：可删除*/
    private Integer canOutLine;

    /**是否可修改名称：0：不可修改 1：可修改*/
    private Integer canUpdateName;

    /**进门二维码*/
    private String inQR;
    /**进门二维码状态：0：未生效 1：生效中 2：已关闭 3：已删除*/
    private Integer inQRStatus;
    /**进门二维码id*/
    private Integer inQRId;

    /**出门二维码*/
    private String outQR;
    /**出门二维码状态：0：未生效 1：生效中 2：已关闭 3：已删除*/
    private Integer outQRStatus;
    /**出门二维码id*/
    private Integer outQRId;

    /**设备授权密码*/
    private String password;

    /**开门时长*/
    private Integer unlockDuration;

    /**语音播报编号*/
    private Integer voiceNo;

    /**语音播放音量*/
    private Integer volume;

    /**对讲回声音量*/
    private Integer echoVolume;

    /**直梯主IPC*/
    private Integer yzsMainIpc;

    /**mode=1时，楼层标识 **/
    private Integer index;

    /** mode=1时，楼层设备 **/
    private Integer pid;

    /**设备标记。0：其他设备；1：梯控 Y2；2：梯控  520M;3：防尾随;4:直梯*/
    private Integer mainDeviceSign;

    /**收银设备标记。0：其他设备；1：是*/
    private Integer cashDeviceSign;

    /**入口设备标记。0：其他设备；1：是*/
    private Integer enterDeviceSign;

    /** 1:拨号用户;2:二维码设备;3:智能门禁;4:immix设备;5:其他设备  6:第三方门锁-卓智鸿 */
    private Integer doorType;

    /** type=1,门禁踢线 1.一线通;2.二线通 **/
    private Integer doorLine;
}
