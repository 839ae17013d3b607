package com.syrerio.addgoods.medicalEntity;

/**
 * 药品的审核时间（Medicine.checktime），本地未使用其内容
 */
public class CheckTime {
}
