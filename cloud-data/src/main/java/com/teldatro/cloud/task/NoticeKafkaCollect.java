/*
 * Wraps three injected Kafka consumers, which afterPropertiesSet subscribes to their topics once
 * injection is done and which are then read by polling. collectNotice turns user-event records and
 * staff door records into one list of CloudKafkaMessageDTO. collectDeviceInAndOut parses device
 * in/out records. deptChange returns at most one department change per call and moves its consumer
 * back so the remaining records come back on the next poll. Each failure is logged and yields an
 * empty list or a null, except that the poll in deptChange sits outside its try.
 */
package com.teldatro.cloud.task;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.DTO.CloudKafkaMessageDTO;
import com.teldatro.cloud.DTO.ServiceStaffOpenDoorDTO;
import com.teldatro.cloud.Mo.KafkaDepartmentsChangeMo;
import com.teldatro.cloud.enums.EventMsgEnum;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NoticeKafkaCollect implements InitializingBean {

    private final static Logger log = LoggerFactory.getLogger(NoticeKafkaCollect.class);

    /**
     * Read by collectNotice and subscribed to the user-event and staff-door topics.
     */
    @Autowired
    private KafkaConsumer<String, String> orderKafkaConsumer;

    /**
     * Read by collectDeviceInAndOut and subscribed to the device in/out topic.
     */
    @Autowired
    private KafkaConsumer<String, String> deviceKafkaConsumer;

    /**
     * Read by deptChange, which also moves its position with seek, and subscribed to the
     * department-change topic.
     */
    @Autowired
    private KafkaConsumer<String, String> initDepartmentKafkaConsumer;



    /**
     * Polls once, waiting up to the given duration. Records from topics other than the two below
     * are skipped, and so is a record that fails to parse; the rest of the poll's records are
     * still returned.
     */
    public List<CloudKafkaMessageDTO> collectNotice(Duration duration) {
        List<CloudKafkaMessageDTO> messageDTOList = new ArrayList<>();
        try {
            // A failure here, such as a poll made before any subscription, lands in the outer
            // catch, and the method returns the list it has, which is still empty at this point.
            ConsumerRecords<String, String> records = orderKafkaConsumer.poll(duration);
            for (ConsumerRecord<String, String> record : records) {
                try {
                    if (record.topic().equals("cloud_guard_user_event_topic")) {
                        CloudKafkaMessageDTO cloudKafkaMessage = JSONObject.parseObject(record.value(), CloudKafkaMessageDTO.class);
                        messageDTOList.add(cloudKafkaMessage);
                    }else if (record.topic().equals("service_staff_open_door")){

                        ServiceStaffOpenDoorDTO serviceStaffOpenDoorDTO = JSONObject.parseObject(record.value(), ServiceStaffOpenDoorDTO.class);
                        log.info("值守端数据为:{}",serviceStaffOpenDoorDTO.toString());
                        // An empty or null open time drops the record, because this time becomes
                        // the event time that is later stored for it.
                        if (StringUtils.isEmpty(serviceStaffOpenDoorDTO.getOpenDoorTime())){
                            log.error("值守端给出的开门时间不能为空,该事件被丢弃，data:{}",serviceStaffOpenDoorDTO.toString());
                            continue;
                        }
                        CloudKafkaMessageDTO messageDTO = new CloudKafkaMessageDTO();
                        messageDTO.setTime(serviceStaffOpenDoorDTO.getOpenDoorTime());
                        //state为1，表示开门
                        if (serviceStaffOpenDoorDTO.getState() == 1){
                            messageDTO.setKafkaMsgType(EventMsgEnum.STAFF_OPEN_DOOR_EVENT.getType());
                        }
                        //state为0，表示关门
                        if (serviceStaffOpenDoorDTO.getState() == 0){
                            messageDTO.setKafkaMsgType(EventMsgEnum.STAFF_CLOSE_DOOR_EVENT.getType());
                        }
                        messageDTO.setUserId(serviceStaffOpenDoorDTO.getUserId());
                        messageDTO.setDepId(serviceStaffOpenDoorDTO.getDepId());
                        messageDTOList.add(messageDTO);
                    }
                } catch (Exception e) {
                    log.error("parse kafka record failed! {}", record.value(), e);
                }
            }
        } catch (Exception e) {
            log.error("get data from kafka failed! ", e);
        }
        return messageDTOList;
    }

    /**
     * A record that fails to parse is skipped; the other records of the batch are still returned.
     */
    public List<DeviceInOutRecord> collectDeviceInAndOut(Duration duration) {
        List<DeviceInOutRecord> deviceRecordList = new ArrayList<>();
        try {
            ConsumerRecords<String, String> records = deviceKafkaConsumer.poll(duration);
            for (ConsumerRecord<String, String> record : records) {
                try {
                    DeviceInOutRecord data = JSONObject.parseObject(record.value(), DeviceInOutRecord.class);
                    deviceRecordList.add(data);
                } catch (Exception e) {
                    log.error("parse kafka record failed! {}", record.value(), e);
                }
            }
        } catch (Exception e) {
            log.error("get data from kafka failed! ", e);
        }
        return deviceRecordList;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Subscribing here, before any poll, is needed because a KafkaConsumer rejects poll
        // without a subscription or assignment; a null consumer is left unsubscribed.
        if (orderKafkaConsumer != null) {
            orderKafkaConsumer.subscribe(Arrays.asList("cloud_guard_user_event_topic", "service_staff_open_door"));
        }
        if (deviceKafkaConsumer != null) {
            deviceKafkaConsumer.subscribe(Collections.singletonList("topic-device-inAndOut"));
        }
        if(initDepartmentKafkaConsumer !=null){
            initDepartmentKafkaConsumer.subscribe(Collections.singletonList("department-change-push"));
        }
    }


    public KafkaDepartmentsChangeMo deptChange(Duration duration) {

        // The poll runs before the try, so an exception from it reaches the caller instead of
        // being logged here.
        ConsumerRecords<String, String> records = initDepartmentKafkaConsumer.poll(duration);

        // Logs the whole batch as JSON, including records that are moved back and logged again on
        // later calls.
        log.info("门店变更消费记录{}", JSONObject.toJSONString(records));

        try {

        if (records == null || records.isEmpty()) {
            return null;
        }
                // One change is taken a call; the consumer goes back to the records after it, so the
                // next call reads them.
                ConsumerRecord<String, String> first = records.iterator().next();
                for (TopicPartition partition : records.partitions()) {
                    // Example: the batch holds offsets 10 to 14 on partition 0 and 20 to 22 on
                    // partition 1, and the first record is partition 0 offset 10. Partition 0 is
                    // set to 11 and partition 1 back to 20, so the next poll starts at 11 and at
                    // 20.
                    long offset = records.records(partition).get(0).offset();
                    initDepartmentKafkaConsumer.seek(partition, partition.equals(new TopicPartition(first.topic(), first.partition())) ? offset + 1 : offset);
                }
                // Parsing comes after the seek, so a record that fails to parse has still been
                // stepped past and is not read again.
                KafkaDepartmentsChangeMo deptChangeEventMo = JSONObject.parseObject(first.value(), KafkaDepartmentsChangeMo.class);
                Short state = deptChangeEventMo.getState();
                // Only a modification (state 2) is returned to the caller. An addition (1) or a
                // deletion (3) is logged and gives null, and any other value throws into the catch
                // below, which also gives null. A null state fails on unboxing and ends the same
                // way.
                switch (state) {
                    case 2:
                        log.info("门店修改：{}", deptChangeEventMo.getDeptId());
                        break;
                    case 1:
                        log.info("门店新增：{}", deptChangeEventMo.getDeptId());
                        return null;
                    case 3:
                        log.info("门店删除：{}", deptChangeEventMo.getDeptId());
                        return null;
                    default:
                        throw new Exception("未知门店操作类型");
                }


        return deptChangeEventMo;
        }catch (Exception e){

            log.error("deptChangeListener error: {}", e);

        }
        return null;
    }

}
