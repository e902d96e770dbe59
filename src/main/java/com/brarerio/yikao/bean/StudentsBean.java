/*
 * Holds a student's profile in public fields set through one all-field constructor. It implements
 * CN by returning the student name from chinese(). The fields are public and non-final, so any
 * caller can change them after construction.
 */
package com.brarerio.yikao.bean;

import com.mjj.inhaul.cn.CN;

public class StudentsBean implements CN {
    public int studentID;

    public String studentNiD;
    public String studentName;
    /**
     * firstKeyWord is stored as passed in and is never derived from studentName in this class.
     */
    public String firstKeyWord;
    public int studentSex;
    public String studentPic;
    public String mobile;
    public int studyScore;
    public String studyTime;
    //生日
    public String birthday;
    //微信
    public String weiXin;
    //qq
    public String qq;
    //邮箱
    public String email;

    /**
     * This is the only constructor, so each field must be supplied in order; swapping two String
     * arguments such as mobile and email would compile without error.
     */
    public StudentsBean(int studentID, String studentNiD, String studentName, String firstKeyWord, int studentSex, String studentPic, String mobile, int studyScore, String studyTime, String birthday, String weiXin, String qq, String email) {
        this.studentID = studentID;
        this.studentNiD = studentNiD;
        this.studentName = studentName;
        this.firstKeyWord = firstKeyWord;
        this.studentSex = studentSex;
        this.studentPic = studentPic;
        this.mobile = mobile;
        this.studyScore = studyScore;
        this.studyTime = studyTime;
        this.birthday = birthday;
        this.weiXin = weiXin;
        this.qq = qq;
        this.email = email;
    }

    /**
     * Returns the name field directly, so a student built with a null name yields null here.
     */
    @Override
    public String chinese() {
        return studentName;
    }
}
