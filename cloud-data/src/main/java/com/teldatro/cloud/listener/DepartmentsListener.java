/*
 * Consumes department change events from Kafka and copies edits into the local department search
 * table. Each record is parsed from JSON. State 1 and state 3 are only logged, and state 2 goes
 * through updateStoreInfo. Any other state, or any exception, is caught and logged, so the
 * listener method returns normally. updateStoreInfo reads the stored row by dept id and writes it
 * back only when the name or either duty guard field differs. On a write it also fills the shop
 * manager name and phone from the master user service.
 */
package com.teldatro.cloud.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.BO.UsersPojo;
import com.teldatro.cloud.Mo.KafkaDepartmentsChangeMo;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.task.NoticeKafkaCollect;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class DepartmentsListener {
    private static final Logger log = LoggerFactory.getLogger(DepartmentsListener.class);

    @Autowired
    private NoticeKafkaCollect noticeKafkaCollect;


    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;


    @Autowired
    private MasterStrokeService masterStrokeService;

    // 监听门店变更主题
    @KafkaListener(topics = "department-change-push")
    public void deptChangeListener(ConsumerRecord<String, String> record) {
        log.info("门店变更消费记录{}", record.value());
        try {

            KafkaDepartmentsChangeMo deptChangeEventMo = JSONObject.parseObject(record.value(), KafkaDepartmentsChangeMo.class);

            switch (deptChangeEventMo.getState()) {
                case 1:
                    log.info("门店新增：{}", deptChangeEventMo.getDeptId());
                    break;
                case 2:
                    log.info("门店修改：{}", deptChangeEventMo.getDeptId());
                    updateStoreInfo(deptChangeEventMo);
                    break;
                case 3:
                    log.info("门店删除：{}", deptChangeEventMo.getDeptId());
                    break;
                default:
                    // Thrown only to reach the catch below, so an unknown state is logged and the
                    // method returns normally without processing the record.
                    throw new Exception("未知门店操作类型");
            }
        } catch (Exception e) {
            log.error("deptChangeListener error: {}", e);
        }
    }

    public void updateStoreInfo(KafkaDepartmentsChangeMo kafkaDepartmentsChangeMo){
        // Events without a dept id are ignored, as are departments missing from the local table.
        // No row is inserted here.
        if(kafkaDepartmentsChangeMo == null || kafkaDepartmentsChangeMo.getDeptId() == null) {
            return;
        }
        log.info("门店变更信息: {}", JSON.toJSONString(kafkaDepartmentsChangeMo));
        CloudSearchDepartmentsDO cloudSearchDepartmentsDO = cloudSearchDepartmentsDao.selectById(kafkaDepartmentsChangeMo.getDeptId());
        if(cloudSearchDepartmentsDO == null) {
            return;
        }
        // A null stored value counts as changed, so a row with a null name is rewritten on every
        // edit event. Example: stored name "A" and event name "A", with both duty flags equal,
        // makes all three flags false, so the method returns without an update.
        boolean nameIsChange = cloudSearchDepartmentsDO.getName() == null || !cloudSearchDepartmentsDO.getName().equals(kafkaDepartmentsChangeMo.getDeptName());
        boolean dutyGuardServiceOnIsChange = cloudSearchDepartmentsDO.getDutyGuardServiceOn() == null || !cloudSearchDepartmentsDO.getDutyGuardServiceOn().equals(kafkaDepartmentsChangeMo.getDutyGuardServiceOn());
        boolean isOnDutyGuardIsChange = cloudSearchDepartmentsDO.getIsOnDutyGuard() == null || !cloudSearchDepartmentsDO.getIsOnDutyGuard().equals(kafkaDepartmentsChangeMo.getIsOnDutyGuard());

        if(!nameIsChange && !dutyGuardServiceOnIsChange && !isOnDutyGuardIsChange) {
            return;
        }
        // The shop manager id and enterprise id are overwritten together with the three compared
        // fields. A change in only those two never causes a write, because they are not compared
        // above.
        cloudSearchDepartmentsDO.setName(kafkaDepartmentsChangeMo.getDeptName());
        cloudSearchDepartmentsDO.setIsOnDutyGuard(kafkaDepartmentsChangeMo.getIsOnDutyGuard());
        cloudSearchDepartmentsDO.setDutyGuardServiceOn(kafkaDepartmentsChangeMo.getDutyGuardServiceOn());
        cloudSearchDepartmentsDO.setShopManagerId(kafkaDepartmentsChangeMo.getStoreManagerUserId());
        cloudSearchDepartmentsDO.setEnterpriseId(kafkaDepartmentsChangeMo.getGroupId());
        if(kafkaDepartmentsChangeMo.getStoreManagerUserId() != null){
            HttpResponseEntity<UsersPojo> data = masterStrokeService.getUserById(kafkaDepartmentsChangeMo.getStoreManagerUserId());
            // If the user lookup reports an error, the new manager id is still saved while the old
            // manager name and phone stay in the row.
            if(!data.getIsError()){
                cloudSearchDepartmentsDO.setShopManager(data.getData().getUserName());
                cloudSearchDepartmentsDO.setShopManagerPhone(data.getData().getMobilePhone());
            }
        }
        cloudSearchDepartmentsDao.updateById(cloudSearchDepartmentsDO);
    }
}
