/*
 * Holds every value one goods record can carry, as a mutable bean. It has the id, type, bond,
 * response, cateList, gradeList, subtypeList and msg fields that InitViewEntity has, with the same
 * types, plus product, service, image and flag fields. Values enter either through the all-field
 * constructor, whose parameters follow field declaration order, or through the empty constructor
 * followed by one setter per field. Each getter returns exactly what was last stored, with no
 * validation, defaulting or copying, so the list and JSONArray fields are shared with whoever
 * supplied them.
 */
package com.syrerio.addgoods.universal;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class UniversalGoodsEntity {
    /**
     * These first seven fields, together with msg, match InitViewEntity name for name and type for
     * type, so values can be moved between the two by pairing the accessors.
     */
    private int id;
    private int type;
    private int bond;
    private String response;
    private List<GoodsFenleiEntity> cateList;
    private List<GoodsDengjiEntity> gradeList;
    private JSONArray subtypeList;
    /**
     * Flags such as this one are plain ints; nothing in this class limits them to 0 and 1, so any
     * int a caller sets is kept as given.
     */
    private int is_rebate;
    /**
     * productId and medicineId are separate ints that are set independently; nothing here ties one
     * to the other or to id.
     */
    private int productId;
    private int medicineId;
    private int servicetype;
    /**
     * Held as a raw String; unlike subtypeList and itemList, which arrive as JSONArray values,
     * nothing here parses or checks it.
     */
    private String param_json;
    private int product_type;
    private String product_name;
    private int product_stock;
    /**
     * Stored as a double, so a price like 0.1 is kept as the nearest binary fraction, and a sum
     * such as 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double product_price;
    /**
     * These id ints are stored apart from cateList, gradeList and subtypeList; the class never
     * looks anything up in those lists.
     */
    private int custom_category_id;
    private int grade_id;
    private int product_is_attend_activity;
    private int product_is_discount;
    private int product_is_invoice;
    private int product_is_member_discount;
    private int product_is_return;
    private int product_is_redommend;
    private String product_pay_mode;
    /**
     * old_image_path and image_path are independent strings; setting one leaves the other
     * unchanged.
     */
    private String old_image_path;
    /**
     * A fastjson JSONArray is a List of Objects, so its element types depend on how it was built
     * or parsed.
     */
    private JSONArray itemList;
    private String product_barcode;
    private int category_id;
    private int service_way_type;
    private String service_way_value;
    /**
     * service_time_isopen is an int kept next to the free-form service_time_str; the class does
     * not derive one from the other.
     */
    private int service_time_isopen;
    private String service_time_str;
    private int menbergradeid;
    private String service_area;
    private String image_path;
    private int subtype_id;
    /**
     * msg is a separate String from response; both are stored as given, and neither is derived
     * from the other.
     */
    private String msg;
    private int product_is_member_visible;

    /**
     * Copies each argument into its field in the same order as the declarations above. Adding a
     * field means adding a parameter in step. Callers pass every value by position, so swapping
     * two int arguments still compiles.
     */
    public UniversalGoodsEntity(int id, int type, int bond, String response, List<GoodsFenleiEntity> cateList, List<GoodsDengjiEntity> gradeList, JSONArray subtypeList, int is_rebate, int productId, int medicineId, int servicetype, String param_json, int product_type, String product_name, int product_stock, double product_price, int custom_category_id, int grade_id, int product_is_attend_activity, int product_is_discount, int product_is_invoice, int product_is_member_discount, int product_is_return, int product_is_redommend, String product_pay_mode, String old_image_path, JSONArray itemList, String product_barcode, int category_id, int service_way_type, String service_way_value, int service_time_isopen, String service_time_str, int menbergradeid, String service_area, String image_path, int subtype_id, String msg, int product_is_member_visible) {
        this.id = id;
        this.type = type;
        this.bond = bond;
        this.response = response;
        this.cateList = cateList;
        this.gradeList = gradeList;
        this.subtypeList = subtypeList;
        this.is_rebate = is_rebate;
        this.productId = productId;
        this.medicineId = medicineId;
        this.servicetype = servicetype;
        this.param_json = param_json;
        this.product_type = product_type;
        this.product_name = product_name;
        this.product_stock = product_stock;
        this.product_price = product_price;
        this.custom_category_id = custom_category_id;
        this.grade_id = grade_id;
        this.product_is_attend_activity = product_is_attend_activity;
        this.product_is_discount = product_is_discount;
        this.product_is_invoice = product_is_invoice;
        this.product_is_member_discount = product_is_member_discount;
        this.product_is_return = product_is_return;
        this.product_is_redommend = product_is_redommend;
        this.product_pay_mode = product_pay_mode;
        this.old_image_path = old_image_path;
        this.itemList = itemList;
        this.product_barcode = product_barcode;
        this.category_id = category_id;
        this.service_way_type = service_way_type;
        this.service_way_value = service_way_value;
        this.service_time_isopen = service_time_isopen;
        this.service_time_str = service_time_str;
        this.menbergradeid = menbergradeid;
        this.service_area = service_area;
        this.image_path = image_path;
        this.subtype_id = subtype_id;
        this.msg = msg;
        this.product_is_member_visible = product_is_member_visible;
    }

    /**
     * Accessor names follow the field names exactly, underscores and spelling included, so
     * renaming a field means renaming its getter and setter to match.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBond() {
        return bond;
    }

    public void setBond(int bond) {
        this.bond = bond;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible
     * through this entity.
     */
    public List<GoodsFenleiEntity> getCateList() {
        return cateList;
    }

    public void setCateList(List<GoodsFenleiEntity> cateList) {
        this.cateList = cateList;
    }

    public List<GoodsDengjiEntity> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GoodsDengjiEntity> gradeList) {
        this.gradeList = gradeList;
    }

    public JSONArray getSubtypeList() {
        return subtypeList;
    }

    /**
     * Stores the given array reference without copying; a null argument simply clears the field.
     */
    public void setSubtypeList(JSONArray subtypeList) {
        this.subtypeList = subtypeList;
    }

    public int getIs_rebate() {
        return is_rebate;
    }

    public void setIs_rebate(int is_rebate) {
        this.is_rebate = is_rebate;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public int getServicetype() {
        return servicetype;
    }

    public void setServicetype(int servicetype) {
        this.servicetype = servicetype;
    }

    public String getParam_json() {
        return param_json;
    }

    /**
     * Takes any String, including null or text that is not valid JSON.
     */
    public void setParam_json(String param_json) {
        this.param_json = param_json;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_stock() {
        return product_stock;
    }

    public void setProduct_stock(int product_stock) {
        this.product_stock = product_stock;
    }

    /**
     * Returns the raw double as stored; any rounding for display is left to the caller.
     */
    public double getProduct_price() {
        return product_price;
    }

    public void setProduct_price(double product_price) {
        this.product_price = product_price;
    }

    public int getCustom_category_id() {
        return custom_category_id;
    }

    public void setCustom_category_id(int custom_category_id) {
        this.custom_category_id = custom_category_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getProduct_is_attend_activity() {
        return product_is_attend_activity;
    }

    public void setProduct_is_attend_activity(int product_is_attend_activity) {
        this.product_is_attend_activity = product_is_attend_activity;
    }

    public int getProduct_is_discount() {
        return product_is_discount;
    }

    public void setProduct_is_discount(int product_is_discount) {
        this.product_is_discount = product_is_discount;
    }

    public int getProduct_is_invoice() {
        return product_is_invoice;
    }

    public void setProduct_is_invoice(int product_is_invoice) {
        this.product_is_invoice = product_is_invoice;
    }

    public int getProduct_is_member_discount() {
        return product_is_member_discount;
    }

    public void setProduct_is_member_discount(int product_is_member_discount) {
        this.product_is_member_discount = product_is_member_discount;
    }

    public int getProduct_is_return() {
        return product_is_return;
    }

    public void setProduct_is_return(int product_is_return) {
        this.product_is_return = product_is_return;
    }

    public int getProduct_is_redommend() {
        return product_is_redommend;
    }

    public void setProduct_is_redommend(int product_is_redommend) {
        this.product_is_redommend = product_is_redommend;
    }

    public String getProduct_pay_mode() {
        return product_pay_mode;
    }

    public void setProduct_pay_mode(String product_pay_mode) {
        this.product_pay_mode = product_pay_mode;
    }

    public String getOld_image_path() {
        return old_image_path;
    }

    public void setOld_image_path(String old_image_path) {
        this.old_image_path = old_image_path;
    }

    public JSONArray getItemList() {
        return itemList;
    }

    /**
     * Like the other JSONArray setter, this keeps the caller's array, so later edits to that array
     * show up through getItemList.
     */
    public void setItemList(JSONArray itemList) {
        this.itemList = itemList;
    }

    public String getProduct_barcode() {
        return product_barcode;
    }

    public void setProduct_barcode(String product_barcode) {
        this.product_barcode = product_barcode;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getService_way_type() {
        return service_way_type;
    }

    public void setService_way_type(int service_way_type) {
        this.service_way_type = service_way_type;
    }

    public String getService_way_value() {
        return service_way_value;
    }

    public void setService_way_value(String service_way_value) {
        this.service_way_value = service_way_value;
    }

    public int getService_time_isopen() {
        return service_time_isopen;
    }

    public void setService_time_isopen(int service_time_isopen) {
        this.service_time_isopen = service_time_isopen;
    }

    public String getService_time_str() {
        return service_time_str;
    }

    public void setService_time_str(String service_time_str) {
        this.service_time_str = service_time_str;
    }

    /**
     * menbergradeid is a separate int from grade_id; each has its own getter and setter, and
     * neither updates the other.
     */
    public int getMenbergradeid() {
        return menbergradeid;
    }

    public void setMenbergradeid(int menbergradeid) {
        this.menbergradeid = menbergradeid;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getSubtype_id() {
        return subtype_id;
    }

    public void setSubtype_id(int subtype_id) {
        this.subtype_id = subtype_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Read and written like the other product_is_ ints, though it is declared last and its
     * constructor parameter also comes last.
     */
    public int getProduct_is_member_visible() {
        return product_is_member_visible;
    }

    public void setProduct_is_member_visible(int product_is_member_visible) {
        this.product_is_member_visible = product_is_member_visible;
    }

    /**
     * Leaves every int at 0, product_price at 0.0, and every String, List and JSONArray at null
     * until a setter runs.
     */
    public UniversalGoodsEntity() {

    }
}
