package com.syrerio.addgoods.medicalEntity;

/**
 * 药品的创建时间（Medicine.creattime），本地未使用其内容
 */
public class CreateTime {
}
