/*
 * Queues client event ids and turns each one into a push notification to the store owner.
 * addMessage applies the same bounded wait as the device task, and run starts processMessage once
 * on the calling thread. For each id the loop loads the event and fetches the department from the
 * master service; pay events also fetch order details. It then builds the text with getMessage and
 * sends it through MessageRequestUtils, using the title, code and type of the matching
 * CloudWatchMessageEnum. Missing data or a failed lookup skips the event without retry.
 */
package com.teldatro.cloud.task;

import com.teldatro.cloud.DTO.GetDepartmentInfoDTO;
import com.teldatro.cloud.DTO.NewOrderDetailDTO;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudClientEventDao;
import com.teldatro.cloud.entity.CloudClientEventDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.enums.CloudWatchMessageEnum;
import com.teldatro.cloud.enums.EventMsgEnum;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.message.MessageRequestUtils;
import com.teldatro.cloud.wanji.NewWanJiOrderForeignService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 消息发送任务处理
 */

@Component
public class MessageSendTask implements Runnable{
    private static final Logger log = LoggerFactory.getLogger(MessageSendTask.class);

    private ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<>();

    private static final int MAX_SIZE = 1000;
    private boolean running = false;

    @Autowired
    private MessageRequestUtils messageRequestUtils;

    @Autowired
    private CloudClientEventDao cloudClientEventDao;

    @Autowired
    private NewWanJiOrderForeignService orderForeignService;

    @Autowired
    private MasterStrokeService masterStrokeService;


    public boolean addMessage(Integer id){
        int count = 0;
        // While more than 1000 ids are queued, the caller sleeps 5 s up to four times and then
        // returns false. An interrupt also returns false and drops the id.
        while (queue.size() > MAX_SIZE){
            if(count > 3) {
                log.error("消息队列已经满了，无法添加:{}", id);
                return false;
            }
            try {
                Thread.sleep(5000);
                count ++;
            } catch (InterruptedException e) {
                return false;
            }
        }
        // A null id is not queued but still reports true.
        if(id != null ) {
            log.info("添加付款消息:{}", id);
            queue.add(id);
        }
        return true;
    }

    @Override
    public void run() {
        // Later calls return at once; the first call loops until its thread is interrupted and
        // needs a dedicated thread.
        if(!this.running){
            this.running = true;
            log.info("消息处理任务启动");
            processMessage();
        }
    }

    private void processMessage(){
        while (true) {
            Integer id = queue.poll();
            // An empty queue waits 5 s; an interrupt ends the loop.
            if (id == null) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }

            // 获取事件数据
            CloudClientEventDO eventDO = cloudClientEventDao.selectById(id);
            // Ids with no stored event are skipped without logging.
            if(eventDO == null) {
                continue;
            }

            GetDepartmentInfoDTO getDepartmentInfo = null;
            NewOrderDetailDTO newOrderDetail = null;
            // 获取门店信息
            HttpResponseEntity<GetDepartmentInfoDTO> masterResponseEntity = masterStrokeService.getDepartmentInfoById(null, eventDO.getStoreId());
            if (masterResponseEntity.getIsError() || masterResponseEntity.getData() == null) {
                log.error("从主线中获取门店信息失败, {}", masterResponseEntity.getMessage());
                continue;
            }
            getDepartmentInfo = masterResponseEntity.getData();

            // Order details are fetched only for pay events, with eventContent as the order key.
            // Other events leave newOrderDetail null, and getMessage reads it only under this same
            // pay-event condition.
            if (eventDO.getEventType() == EventMsgEnum.PAY_EVENT.getType()) {
                WanjiResponse<NewOrderDetailDTO> wanjiResponse = orderForeignService.newOrderDetail(null, eventDO.getEventContent());
                if (wanjiResponse.getIsError() || wanjiResponse.getData() == null) {
                    log.error("从万集合中获取订单信息失败, {}", wanjiResponse);
                    continue;
                }
                newOrderDetail = wanjiResponse.getData();
            }
            Map<String, Object> params = new HashMap<>();
            // eventContent goes into params as "id", which MessageRequestUtils copies into the
            // message body ids and the JSON data.
            params.put("id", eventDO.getEventContent());

            String message = this.getMessage(getDepartmentInfo, newOrderDetail, eventDO);

            // The shop owner is the only recipient.
            List<Integer> toUserIdList = Collections.singletonList(getDepartmentInfo.getShopOwnerId());

            CloudWatchMessageEnum cloudWatchMessageEnum = CloudWatchMessageEnum.getCloudWatchMessageEnum(eventDO.getEventType());
            // This check comes after both lookups and the text building, so an event type with no
            // enum entry is dropped only after that work.
            if (cloudWatchMessageEnum == null) {
                log.error("未知消息类型,eventType:{}", eventDO.getEventType());
                continue;
            }

            // 消息发送
            try {

                String msgId = messageRequestUtils.sendMessage(message, toUserIdList, params,
                        getDepartmentInfo.getGroupId(), cloudWatchMessageEnum.getTitle(),
                        cloudWatchMessageEnum.getCode(), cloudWatchMessageEnum.getType());
                if (msgId == null) {
                    log.error("消息发送失败, eventId:{}", id);
                } else {
                    log.info("消息发送成功,msgId:{}", msgId);
                }
            } catch (Exception exception) {
                log.error("消息发送异常 : {}", exception.toString());
            }
        }
    }


    /**
     * Builds the notice text from the store name. A pay event adds the payment time and total
     * price, for example a total of 12.5 in the order sentence. Any other event adds the formatted
     * event time and the event type's name. For pay events newOrderDetail must be non-null.
     */
    public String getMessage(GetDepartmentInfoDTO getDepartmentInfo, NewOrderDetailDTO newOrderDetail, CloudClientEventDO event ) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您的门店【").append(getDepartmentInfo.getName()).append("】在");
        if (event.getEventType() == EventMsgEnum.PAY_EVENT.getType()) {
            stringBuilder.append(newOrderDetail.getPaymentTime())
                    .append(" 产生一笔 ")
                    .append(newOrderDetail.getTotalPrice())
                    .append("元的订单，点击查看。");
        } else {
            stringBuilder.append(TimeService.getStringByDate(event.getEventTime()))
                    .append(" 产生一个 ")
                    .append(EventMsgEnum.getNameByType(event.getEventType()))
                    .append("售后事件，点击查看");
        }
        return stringBuilder.toString();
    }
}
