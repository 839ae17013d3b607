package com.syrerio.addgoods.medicalEntity;

/**
 * 条码查询返回的药品参数（Medicine.product_medicine_params），
 * 转成 json 后按 MedicalCanshuEntity 读取，所以字段就是 MedicalCanshuEntity 的字段。
 */
public class Product_medicine_params extends MedicalCanshuEntity {
}
