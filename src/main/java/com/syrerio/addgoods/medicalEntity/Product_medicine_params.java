package com.syrerio.addgoods.medicalEntity;

/**
 * 条码查询返回的药品参数（Medicine.product_medicine_params），
 * 转成 json 后按 MedicalCanshuEntity 读取，所以字段与之一致。
 */
public class Product_medicine_params {

	private String name;
	private String composition;
	private String characters;
	private String indications;
	private String specification;
	private String dosage;
	private String adverse;
	private String avoid;
	private String precautions;
	private String drug_interactions;
	private String pharmacological_effects;
	private String store;
	private String pack;
	private String validity;
	private String approval_number;
	private String manufacturer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComposition() {
		return composition;
	}

	public void setComposition(String composition) {
		this.composition = composition;
	}

	public String getCharacters() {
		return characters;
	}

	public void setCharacters(String characters) {
		this.characters = characters;
	}

	public String getIndications() {
		return indications;
	}

	public void setIndications(String indications) {
		this.indications = indications;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getAdverse() {
		return adverse;
	}

	public void setAdverse(String adverse) {
		this.adverse = adverse;
	}

	public String getAvoid() {
		return avoid;
	}

	public void setAvoid(String avoid) {
		this.avoid = avoid;
	}

	public String getPrecautions() {
		return precautions;
	}

	public void setPrecautions(String precautions) {
		this.precautions = precautions;
	}

	public String getDrug_interactions() {
		return drug_interactions;
	}

	public void setDrug_interactions(String drug_interactions) {
		this.drug_interactions = drug_interactions;
	}

	public String getPharmacological_effects() {
		return pharmacological_effects;
	}

	public void setPharmacological_effects(String pharmacological_effects) {
		this.pharmacological_effects = pharmacological_effects;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getApproval_number() {
		return approval_number;
	}

	public void setApproval_number(String approval_number) {
		this.approval_number = approval_number;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
}
