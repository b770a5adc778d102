-- Tables of the cloud service, applied at every start (spring.sql.init): each statement is idempotent.

CREATE TABLE IF NOT EXISTS provinces (
  id INT NOT NULL AUTO_INCREMENT,
  province_id VARCHAR(12) NOT NULL,
  province VARCHAR(64) NOT NULL,
  PRIMARY KEY (id), UNIQUE KEY uk_province_id (province_id), KEY idx_province (province)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cities (
  id INT NOT NULL AUTO_INCREMENT,
  city_id VARCHAR(12) NOT NULL,
  city_name VARCHAR(64) NOT NULL,
  province_id VARCHAR(12) NOT NULL,
  PRIMARY KEY (id), UNIQUE KEY uk_city_id (city_id), KEY idx_city_name (city_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS areas (
  id INT NOT NULL AUTO_INCREMENT,
  area_id VARCHAR(12) NOT NULL,
  area_name VARCHAR(64) NOT NULL,
  city_id VARCHAR(12) NOT NULL,
  PRIMARY KEY (id), UNIQUE KEY uk_area_id (area_id), KEY idx_area_name (area_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_client_store (
  id VARCHAR(32) NOT NULL,
  store_id INT NOT NULL,
  user_id INT NULL,
  status INT NOT NULL DEFAULT 0,
  start_time DATETIME NULL,
  end_time DATETIME NULL,
  watch_time BIGINT NULL,
  remark VARCHAR(512) NULL,
  enterprise_id INT NULL,
  duty_guard_service_on INT NULL,
  PRIMARY KEY (id), KEY idx_store_status (store_id, status), KEY idx_start_time (start_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_client_store_history (
  id VARCHAR(32) NOT NULL,
  cloud_client_store_id VARCHAR(32) NULL,
  operate_type INT NULL,
  operate_time DATETIME NULL,
  user_id INT NULL,
  user_name VARCHAR(64) NULL,
  store_id INT NULL,
  store_name VARCHAR(128) NULL,
  PRIMARY KEY (id), KEY idx_store (store_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_client_store_relation (
  id BIGINT NOT NULL AUTO_INCREMENT,
  user_id INT NOT NULL,
  store_id INT NOT NULL,
  PRIMARY KEY (id), KEY idx_user (user_id, id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_client_oss (
  id VARCHAR(32) NOT NULL,
  oss_url VARCHAR(1024) NULL,
  cloud_id VARCHAR(32) NOT NULL,
  PRIMARY KEY (id), KEY idx_cloud_id (cloud_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_client_event (
  id INT NOT NULL AUTO_INCREMENT,
  store_id INT NOT NULL,
  user_id INT NULL,
  event_type INT NOT NULL,
  source INT NULL,
  event_time DATETIME NULL,
  event_content VARCHAR(2048) NULL,
  PRIMARY KEY (id), KEY idx_store_time (store_id, event_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_device_ipc_sign (
  id BIGINT NOT NULL AUTO_INCREMENT,
  store_id INT NOT NULL,
  device_id INT NULL,
  device_name VARCHAR(128) NULL,
  device_icon VARCHAR(512) NULL,
  mac VARCHAR(64) NULL,
  device_type INT NULL,
  main_device_sign INT NOT NULL DEFAULT 0,
  cash_device_sign INT NOT NULL DEFAULT 0,
  enter_device_sign INT NOT NULL DEFAULT 0,
  status INT NOT NULL DEFAULT 1,
  on_off_status INT NULL,
  row_status INT NOT NULL DEFAULT 1,
  enterprise_id INT NULL,
  dept_name VARCHAR(128) NULL,
  create_by VARCHAR(64) NULL,
  update_by VARCHAR(64) NULL,
  created_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  updated_time DATETIME NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (id), KEY idx_store_row (store_id, row_status), KEY idx_mac_device (mac, device_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_search_departments (
  id INT NOT NULL,
  license_pic VARCHAR(512) NULL,
  license_pic_start_date VARCHAR(32) NULL,
  license_pic_end_date VARCHAR(32) NULL,
  id_type INT NULL,
  business_category INT NOT NULL DEFAULT 0,
  id_no VARCHAR(32) NULL,
  id_front_pic VARCHAR(512) NULL,
  id_backend_pic VARCHAR(512) NULL,
  id_name VARCHAR(64) NULL,
  validity_status INT NULL,
  validity_start_date VARCHAR(32) NULL,
  validity_end_date VARCHAR(32) NULL,
  province VARCHAR(20) NULL,
  city VARCHAR(20) NULL,
  district VARCHAR(20) NULL,
  id_address VARCHAR(255) NULL,
  contact_phone VARCHAR(32) NULL,
  actual_operator_pic VARCHAR(512) NULL,
  account_opening_permit VARCHAR(512) NULL,
  row_status INT NULL DEFAULT 1,
  create_time DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME NULL,
  application_status INT NULL,
  activation_status INT NULL,
  unified_social_credit_code VARCHAR(32) NULL,
  license_name VARCHAR(128) NULL,
  legal_representative VARCHAR(64) NULL,
  business_type INT NULL,
  duty_guard_service_on INT NULL,
  is_on_duty_guard INT NULL,
  name VARCHAR(128) NULL,
  shop_manager_id INT NULL,
  shop_manager VARCHAR(64) NULL,
  shop_manager_phone VARCHAR(32) NULL,
  merchant_no VARCHAR(64) NULL,
  enterprise_id INT NULL,
  store_contact_phone VARCHAR(32) NULL,
  PRIMARY KEY (id), KEY idx_enterprise (enterprise_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_search_history (
  id INT NOT NULL AUTO_INCREMENT,
  user_id INT NOT NULL,
  type INT NOT NULL,
  content VARCHAR(255) NULL,
  PRIMARY KEY (id), KEY idx_user_type (user_id, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_store_biz (
  id BIGINT NOT NULL AUTO_INCREMENT,
  store_id INT NULL,
  status INT NULL,
  type INT NULL,
  biz_content TEXT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_store_contract (
  id BIGINT NOT NULL AUTO_INCREMENT,
  store_id INT NULL,
  yibao_sign INT NOT NULL DEFAULT 0,
  agreement_sign_url VARCHAR(1024) NULL,
  merchant_no VARCHAR(64) NULL,
  weixin_auth INT NOT NULL DEFAULT 0,
  alipay_auth INT NOT NULL DEFAULT 0,
  row_status INT NOT NULL DEFAULT 1,
  PRIMARY KEY (id), KEY idx_store_row (store_id, row_status), KEY idx_merchant_row (merchant_no, row_status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_store_funds (
  id INT NOT NULL AUTO_INCREMENT,
  store_id INT NOT NULL,
  type INT NULL,
  bank_no VARCHAR(64) NULL,
  bind_way INT NULL,
  bind_group_name VARCHAR(128) NULL,
  bind_account_no VARCHAR(64) NULL,
  bind_account_type VARCHAR(16) NULL,
  bind_user_name VARCHAR(64) NULL,
  bind_user_phone VARCHAR(32) NULL,
  row_status INT NOT NULL DEFAULT 1,
  update_by VARCHAR(64) NULL,
  create_by VARCHAR(64) NULL,
  bank_front_pic VARCHAR(512) NULL,
  bank_backend_pic VARCHAR(512) NULL,
  account_opening_permit_pic VARCHAR(512) NULL,
  PRIMARY KEY (id), KEY idx_store_row (store_id, row_status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_store_insurance (
  id BIGINT NOT NULL AUTO_INCREMENT,
  store_id INT NULL,
  policy_code VARCHAR(64) NULL,
  old_policy_code VARCHAR(64) NULL,
  insurance_name VARCHAR(128) NULL,
  insurance_code VARCHAR(64) NULL,
  holder_name VARCHAR(64) NULL,
  holder_certi_no VARCHAR(64) NULL,
  holder_phone VARCHAR(32) NULL,
  insurance_start VARCHAR(32) NULL,
  insurance_end VARCHAR(32) NULL,
  insurance_status INT NOT NULL,
  created_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id), KEY idx_store (store_id, created_time), KEY idx_policy_code (policy_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_store_pic (
  id INT NOT NULL AUTO_INCREMENT,
  store_id INT NOT NULL,
  pic_url VARCHAR(1024) NULL,
  pic_type INT NOT NULL,
  row_status INT NOT NULL DEFAULT 1,
  create_by VARCHAR(64) NULL,
  PRIMARY KEY (id), KEY idx_store_row (store_id, row_status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_store_settings (
  id INT NOT NULL AUTO_INCREMENT,
  store_id INT NOT NULL,
  door_status INT NOT NULL DEFAULT 0,
  door_check_status INT NOT NULL DEFAULT 1,
  remark VARCHAR(512) NULL,
  contract_status INT NOT NULL DEFAULT 0,
  create_by VARCHAR(64) NULL,
  update_by VARCHAR(64) NULL,
  PRIMARY KEY (id), UNIQUE KEY uk_store (store_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cloud_yibao_apply (
  id INT NOT NULL AUTO_INCREMENT,
  store_id INT NOT NULL,
  type INT NULL,
  status INT NULL,
  application_status VARCHAR(32) NULL,
  application_no VARCHAR(64) NULL,
  merchant_no VARCHAR(64) NULL,
  agreement_sign_url VARCHAR(1024) NULL,
  audit_opinion VARCHAR(1024) NULL,
  progress_description VARCHAR(1024) NULL,
  created_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  updated_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (id), KEY idx_store_created (store_id, created_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS head_office_bank (
  id INT NOT NULL AUTO_INCREMENT,
  bank_code VARCHAR(32) NULL,
  bank_name VARCHAR(128) NULL,
  bank_short_name VARCHAR(64) NULL,
  bank_no VARCHAR(32) NULL,
  PRIMARY KEY (id), KEY idx_bank_name (bank_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS platform_department_approval (
  id INT NOT NULL AUTO_INCREMENT,
  dep_id INT NOT NULL,
  user_id INT NULL,
  user_name VARCHAR(64) NULL,
  application_apply INT NULL,
  application_status INT NULL,
  approval_item VARCHAR(64) NULL,
  approval_describe VARCHAR(512) NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id), KEY idx_dep (dep_id, create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
