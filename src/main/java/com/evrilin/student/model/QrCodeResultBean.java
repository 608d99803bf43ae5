/*
 * Result of a scanned QR code with coach and training details; TYPE_TRAINING_RECORD is the only
 * type constant defined.
 */
package com.evrilin.student.model;

public class QrCodeResultBean {
    public static final int TYPE_TRAINING_RECORD = 1;

    // 二维码类型
    public int type;
    public int subject;
    // 二维码ID（详情数据ID）
    public int detailId;
    public String coach;
    public String coachUserId;//教练用户ID
    public String coachHeader;
    // 训练时长
    public int trainingTime;
    public String trainingContent;
}
