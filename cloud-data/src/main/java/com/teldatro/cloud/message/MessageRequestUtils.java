/*
 * Sends push messages to users through the message hub, and at startup registers localized message
 * titles with the i18n hub. sendMessage checks its input, copies the params into JSON data and an
 * optional id, and builds a MessageRequest for the given message key. It returns the hub's message
 * id, or null when the response is an error. run executes after the Spring application starts. It
 * pushes Chinese and English text for four msg keys through a transport that calls the lazily
 * resolved I18HubApi client.
 */
package com.teldatro.cloud.message;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.i18hub.sdk.client.api.I18PushProvider;
import com.teldatro.i18hub.sdk.client.api.I18PushTransport;
import com.teldatro.i18hub.sdk.client.feign.I18HubApi;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.messagehub.sdk.model.MessageBody;
import com.teldatro.messagehub.sdk.model.MessageRequest;
import com.teldatro.messagehub.sdk.model.ParamContext;
import com.teldatro.messagehub.sdk.model.SubsBuilders;
import com.teldatro.module.shared.BaseResult;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class MessageRequestUtils implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(MessageRequestUtils.class);

    @Autowired
    private MessageForeignService messageForeignService;

    // Lazy: making the Feign client refreshes its own context, whose event reaches NoticePushTask,
    // which needs this bean through MessageSendTask.
    @Lazy
    @Autowired
    private I18HubApi i18HubApi;


    /**
     * 推送消息
     *
     * @param message   消息内容
     * @param toUserIdList  发送至用户集合
     * @param type          消息类型
     * @return  消息ID
     */
    public String sendMessage(String message, List<Integer> toUserIdList, Map<String, Object> params,
                              Integer groupId, String title, String messageKey, Integer type){
        // Empty text or no recipients throws. params must be non-null, because params.get is
        // called right after this check.
        if(StringUtils.isEmpty(message) || toUserIdList == null || toUserIdList.isEmpty()) {
            throw new CloudWatchException("消息通知需要指定消息和发送人");
        }

        MessageBody messageBody = new MessageBody();
        messageBody.setType(type);

        // Only the "id" entry reaches the message body, as its ids string; for example, an id of
        // 42 becomes "42". The whole map, id included, also goes into mcJsonData.
        Object id = params.get("id");
        if(id != null) {
            messageBody.setIds(String.valueOf(id));
        }
        String jsonData = "";
        // Serialization is skipped for an empty map, so jsonData keeps its initial value.
        if(!params.isEmpty()) {
            jsonData = JSON.toJSONString(params);
        }
        // The same title and message feed both the push title and content and the mc title and
        // content. The request is tagged cloud-watch and sent from system.
        MessageRequest req = SubsBuilders.jg(messageKey)
                .from("system")
                .toUserIdList(toUserIdList)
                .title(new ParamContext().plainText(title))
                .content(new ParamContext().plainText(message))
                .tagList(Collections.singletonList("cloud-watch"))
                .messageBody(messageBody)
                .mcTitle(new ParamContext().plainText(title))
                .mcContent(new ParamContext().plainText(message))
                .mcJsonData(jsonData)
                .mcGroupId(groupId)
                .build();
        HttpResponseEntity<String> baseResult = messageForeignService.sendMessage(req);
        log.info("消息 -- {} 发送结果：{}", req.toString(), baseResult.toString());
        String msgId = null;
        // An error response yields null rather than an exception. MessageSendTask logs a null
        // result as a failed send.
        if(!baseResult.getIsError()) {
            msgId = baseResult.getData();
        }
        return msgId;
    }

    @Override
    public void run(String... args) throws Exception {
        // Each push call adds one locale's text as key=value lines, four msg keys per locale in
        // Chinese and in English. The transport below performs the hub call.
        I18PushProvider.getOrCreated().messagehub().push(Locale.CHINA,
                "msg.CLOUDWATCH_REFUND=退款管理\n" +
                        "msg.CLOUDWATCH_RECOVER=追缴管理\n" +
                        "msg.Cloud_Watch_Refund=退款管理\n" +
                        "msg.Cloud_Watch_Recovery=追缴管理").push(Locale.ENGLISH,
                "msg.CLOUDWATCH_REFUND=refund\n" +
                        "msg.CLOUDWATCH_RECOVER=recover\n" +
                        "msg.Cloud_Watch_Refund=refund\n" +
                        "msg.Cloud_Watch_Recovery=recover").ok()
                .fixed()
                .asyncSend(new I18PushTransport() {
                    @Override
                    public I18PushResponse request(I18PushRequest i18PushRequest) {
                        BaseResult<I18PushResponse> baseResult = i18HubApi.push(i18PushRequest);
                        // A null or error result returns null to the SDK instead of throwing.
                        if(baseResult != null && !baseResult.getIsError()) {
                            return baseResult.getData();
                        }
                        return null;
                    }
                });
    }
}
