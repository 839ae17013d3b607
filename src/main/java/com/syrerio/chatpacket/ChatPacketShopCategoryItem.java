package com.syrerio.chatpacket;

import com.syrerio.jsonmessge.ShaixuanKeyListMsg;

/**
 * 店铺自定义商品分类项（id 为 0 时是全部类型）
 */
public class ChatPacketShopCategoryItem extends ShaixuanKeyListMsg {
}
