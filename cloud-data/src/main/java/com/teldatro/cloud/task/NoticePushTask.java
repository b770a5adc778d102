/*
 * On the first context refresh, starts four daemon threads: this class's own polling loop, wrapped
 * with a callback that logs an escaping throwable, plus the message-send, store-approval and
 * device-notice tasks. Each loop cycle pulls user/door events and device in/out records through
 * NoticeKafkaCollect. It stores events of known types with CloudClientEventDao, queues the ids of
 * pay, refund and recovery events on MessageSendTask, and hands every device record to
 * DeviceNoticeTask, sleeping five seconds when a cycle finds nothing. updateStoreInfo separately
 * copies a department change taken from deptChange onto the stored department row and looks up the
 * manager's name and phone.
 */
package com.teldatro.cloud.task;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.BO.UsersPojo;
import com.teldatro.cloud.DTO.CloudKafkaMessageDTO;
import com.teldatro.cloud.Mo.KafkaDepartmentsChangeMo;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudClientEventDao;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.entity.CloudClientEventDO;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.enums.EventMsgEnum;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.thread.CallBackWhenException;
import com.teldatro.cloud.thread.RunnableExceptionThread;

import java.time.Duration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * 只定义 一个任务，用来拾取所有 Kafka的message 并把队列打入后面的定时任务
 */

@Component
public class NoticePushTask implements Runnable, ApplicationListener<ContextRefreshedEvent> {

    private final static Logger log = LoggerFactory.getLogger(NoticePushTask.class);

    @Autowired
    private NoticeKafkaCollect noticeKafkaCollect;

    @Autowired
    private CloudClientEventDao cloudClientEventDao;

    @Autowired
    private MessageSendTask messageSendTask;

    @Autowired
    private DeviceNoticeTask deviceNoticeTask;

    @Autowired
    private StoreApprovedTask storeApprovedTask;

    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;

    @Autowired
    private MasterStrokeService masterStrokeService;

    /**
     * Poll timeout in seconds, applied to each of the two polls in a cycle; an idle cycle
     * therefore takes up to 3 + 3 seconds of polling plus the 5-second sleep, about 11 seconds.
     */
    private final int KAFKA_RATE_TIME_SECOND = 3;

    /**
     * Guards onApplicationEvent so the threads are started once even if the context is refreshed
     * again.
     */
    private boolean running = false;

    @Override
    public void run() {
        // Exits only when the thread is interrupted. An exception from a cycle is logged and the next
        // cycle starts, so one bad batch does not stop the thread.
        while (!Thread.currentThread().isInterrupted()) {
            Duration duration = Duration.ofSeconds(KAFKA_RATE_TIME_SECOND);
            try {
                // 拉取消息通知并入库
                doPush(duration);
            } catch (Exception exception) {
                log.error("有任务推送失败,请检查", exception);
            }
        }
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        if (!running) {
            // service的主进度调用
            Thread daemon = new Thread(new RunnableExceptionThread(this, new CallBackWhenException() {
                @Override
                public void handle(Throwable t) {
                    log.error("消息推送失败, {}", t.getMessage());
                }
            }));
            // Daemon threads do not keep the JVM alive, so shutdown does not wait for these loops.
            daemon.setDaemon(true);
            daemon.setName("NoticePushTask-service");
            daemon.start();

            
            // service的开启一个消息队列
            Thread message = new Thread(messageSendTask);
            message.setName("MessageSendTask-message");
            message.setDaemon(true);
            message.start();

            // service的开启一个消息队列
            Thread approvedMessage = new Thread(storeApprovedTask);
            approvedMessage.setName("Store-approved-message");
            approvedMessage.setDaemon(true);
            approvedMessage.start();

            // service的开启一个消息队列
            Thread deviceMessage = new Thread(deviceNoticeTask);
            deviceMessage.setName("deviceNoticeTask-message");
            deviceMessage.setDaemon(true);
            deviceMessage.start();
            running = true;
        }
    }

    private void doPush(Duration duration) {
        // Both polls run every cycle, one after the other, on this thread; each returns an empty
        // list on a Kafka failure, so such a failure shows up only as an empty cycle.
        List<CloudKafkaMessageDTO> messageList = noticeKafkaCollect.collectNotice(duration);
        List<DeviceInOutRecord> deviceInOutRecords = noticeKafkaCollect.collectDeviceInAndOut(duration);
        // One time sign per cycle tags every log line of the batch so its lines can be matched.
        String timeSign = TimeService.getTime();
        boolean haveData = !messageList.isEmpty() || !deviceInOutRecords.isEmpty();
        if (haveData) {
            log.info("{}: kafka中拉取{}条数据, 设备{}条数据", timeSign, messageList.size(), deviceInOutRecords.size());
        }

        int index = 0;
        for (CloudKafkaMessageDTO cloudKafkaMessageDTO : messageList) {
            index ++;
            log.info("{}: {} --- 数据为: {}", timeSign, index, cloudKafkaMessageDTO.toString());
            // Messages whose type is not a known event are neither stored nor pushed. This
            // includes door events whose state was neither 0 nor 1. A message that fails is logged,
            // and the rest of the batch goes on.
            try {
                if (EventMsgEnum.containEvent(cloudKafkaMessageDTO.getKafkaMsgType())) {
                    // Content, time and type come from the message, and the source is set to 1;
                    // the event time is parsed from the message's time string, and a parse failure
                    // is caught below for this message only.
                    CloudClientEventDO cloudClientEventDO = new CloudClientEventDO();
                    cloudClientEventDO.setStoreId(cloudKafkaMessageDTO.getDepId());
                    cloudClientEventDO.setUserId(cloudKafkaMessageDTO.getUserId());
                    cloudClientEventDO.setEventContent(cloudKafkaMessageDTO.getContent());
                    cloudClientEventDO.setEventTime(TimeService.getDate(cloudKafkaMessageDTO.getTime()));
                    cloudClientEventDO.setSource(1);
                    cloudClientEventDO.setEventType(cloudKafkaMessageDTO.getKafkaMsgType());
                    // 入库
                    cloudClientEventDao.insert(cloudClientEventDO);
                    log.info("云值守事件插入成功：{}", cloudClientEventDO.toString());

                    // Only pay, refund and recovery events are queued for sending, by the id read
                    // from the entity after the insert; every other known event is stored only.
                    if (EventMsgEnum.PAY_EVENT.getType() == cloudClientEventDO.getEventType() ||
                            EventMsgEnum.REFUND_EVENT.getType() == cloudClientEventDO.getEventType() ||
                            EventMsgEnum.RECOVERY_EVENT.getType() == cloudClientEventDO.getEventType()) {
                        // 需要推送的话
                        log.info("{}: {}成功，开始发送消息", cloudClientEventDO.getId(), cloudClientEventDO.getEventType());
                        messageSendTask.addMessage(cloudClientEventDO.getId());
                    }
                }
            } catch (Exception exception) {
                log.error("{}: {} 事件处理失败, 数据为: {}", timeSign, index, cloudKafkaMessageDTO, exception);
            }
        }

        index = 0;
        for (DeviceInOutRecord deviceInOutRecord : deviceInOutRecords) {
            index ++;
            log.info("{}: {} --- 设备数据为: {}", timeSign, index, deviceInOutRecord.toString());
            // Device records are passed on without filtering or storing.
            deviceNoticeTask.addMessage(deviceInOutRecord);
        }

        // Sleeping only on an empty cycle lets a busy stream be drained without a pause.
        if (haveData) {
            log.info("{}: 处理完成{}条数据, {}条设备数据", timeSign, messageList.size(), deviceInOutRecords.size());
        } else {
            
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                // The interrupt is kept, so the run loop stops after catching this.
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Returns without writing when there is no modification, when the department has no row, or
     * when the name and both duty-guard flags already match, so a change to the manager id alone
     * is not written.
     */
    public void updateStoreInfo(Duration duration) {

        KafkaDepartmentsChangeMo kafkaDepartmentsChangeMo = noticeKafkaCollect.deptChange(duration);
        if(kafkaDepartmentsChangeMo == null||kafkaDepartmentsChangeMo.getDeptId() == null){
            return;
        }
        log.info("门店变更信息: {}", JSON.toJSONString(kafkaDepartmentsChangeMo));
        //更新门店下的云值守开关、服务开关、门店名称
        CloudSearchDepartmentsDO cloudSearchDepartmentsDO = cloudSearchDepartmentsDao.selectById(kafkaDepartmentsChangeMo.getDeptId());
        if(cloudSearchDepartmentsDO == null){
            return;
        }
        if(cloudSearchDepartmentsDO.getName().equals(kafkaDepartmentsChangeMo.getDeptName()) && cloudSearchDepartmentsDO.getIsOnDutyGuard().equals(kafkaDepartmentsChangeMo.getIsOnDutyGuard()) && cloudSearchDepartmentsDO.getDutyGuardServiceOn().equals(kafkaDepartmentsChangeMo.getDutyGuardServiceOn())){
            return;
        }
        cloudSearchDepartmentsDO.setName(kafkaDepartmentsChangeMo.getDeptName());
        cloudSearchDepartmentsDO.setIsOnDutyGuard(kafkaDepartmentsChangeMo.getIsOnDutyGuard());
        cloudSearchDepartmentsDO.setDutyGuardServiceOn(kafkaDepartmentsChangeMo.getDutyGuardServiceOn());
        // The manager id is copied even when it is null; the name and phone are refreshed only
        // when an id is given and the user lookup reports no error, and otherwise the old values
        // stay.
        cloudSearchDepartmentsDO.setShopManagerId(kafkaDepartmentsChangeMo.getStoreManagerUserId());
        if(kafkaDepartmentsChangeMo.getStoreManagerUserId() !=null){
            HttpResponseEntity<UsersPojo> data= masterStrokeService.getUserById(kafkaDepartmentsChangeMo.getStoreManagerUserId());
            if(!data.getIsError()){
                cloudSearchDepartmentsDO.setShopManager(data.getData().getUserName());
                cloudSearchDepartmentsDO.setShopManagerPhone(data.getData().getMobilePhone());
            }
        }
        // The changed entity is written back by its id.
        cloudSearchDepartmentsDao.updateById(cloudSearchDepartmentsDO);
    }

}
