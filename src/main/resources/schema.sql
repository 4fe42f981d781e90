CREATE TABLE IF NOT EXISTS cs_import_record (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    import_type VARCHAR(64),
    file_name VARCHAR(255),
    file_url VARCHAR(512),
    import_time DATETIME,
    status INT,
    total_num INT,
    fail_num INT
);

CREATE TABLE IF NOT EXISTS cs_r_customer_salesman (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    customer_id BIGINT,
    salesman_id BIGINT,
    org_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_customer_check_config (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    control_start_time DATETIME,
    control_end_time DATETIME,
    valid INT
);

CREATE TABLE IF NOT EXISTS cs_customer_org_partner (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    customer_code VARCHAR(64),
    org_code VARCHAR(64),
    partner_function VARCHAR(64),
    partner_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS cs_store_modify_record (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    store_id VARCHAR(64),
    modify_code VARCHAR(255),
    is_deal INT
);

CREATE TABLE IF NOT EXISTS cs_customer (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    code VARCHAR(64),
    name VARCHAR(255),
    type INT,
    status_id BIGINT,
    merchant_id BIGINT,
    org_info_id BIGINT,
    third_party_id VARCHAR(64),
    third_parent_party_id VARCHAR(64),
    credit_code VARCHAR(64),
    if_certification INT,
    user_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_customer_salesman (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    name VARCHAR(64),
    job_number VARCHAR(64),
    phone VARCHAR(32),
    org_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_r_customer_region (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    customer_id BIGINT,
    region_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS cs_customer_area (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    code VARCHAR(64),
    name VARCHAR(255),
    parent_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS cs_address (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    org_info_id BIGINT,
    address_type INT,
    province VARCHAR(64),
    province_code VARCHAR(32),
    city VARCHAR(64),
    city_code VARCHAR(32),
    district VARCHAR(64),
    district_code VARCHAR(32),
    detail_addr VARCHAR(512),
    location_x VARCHAR(32),
    location_y VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS cs_customer_relation (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    customer_id BIGINT,
    third_code VARCHAR(64),
    parent_customer_id BIGINT,
    parent_third_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS cs_employee_region (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    employee_id BIGINT,
    region_code VARCHAR(64),
    merchant_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_customer_ext_info (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    customer_id BIGINT,
    if_whole_purchase INT,
    store_name VARCHAR(255),
    name_rate DECIMAL(10,4),
    audit_status VARCHAR(32),
    audit_remark VARCHAR(512)
);

CREATE TABLE IF NOT EXISTS cs_store (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    store_id VARCHAR(64),
    store_code VARCHAR(64),
    store_name VARCHAR(255),
    store_type VARCHAR(64),
    store_category_code VARCHAR(64),
    social_credit_num VARCHAR(64),
    old_social_credit_num VARCHAR(64),
    parent_social_credit_num VARCHAR(64),
    state INT,
    is_customer INT DEFAULT 0,
    is_first_partner INT DEFAULT 0,
    legal_person_name VARCHAR(64),
    store_register_addr VARCHAR(512),
    province VARCHAR(64),
    province_code VARCHAR(32),
    city VARCHAR(64),
    city_code VARCHAR(32),
    district VARCHAR(64),
    district_code VARCHAR(32),
    log VARCHAR(32),
    lat VARCHAR(32),
    area_code VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS cs_store_area (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    code VARCHAR(32),
    name VARCHAR(64),
    level INT,
    parent_code VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS cs_employee_customer (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    employee_id BIGINT,
    customer_id BIGINT,
    merchant_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_employee_customer_blacklist (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    employee_id BIGINT,
    customer_id BIGINT,
    merchant_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_store_seller (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    seller_id BIGINT,
    store_id VARCHAR(64),
    if_supply INT,
    parent_distribution_id BIGINT,
    parent_distribution_code VARCHAR(64),
    brand VARCHAR(512),
    store_category_code VARCHAR(64),
    relation_change_time DATETIME
);

CREATE TABLE IF NOT EXISTS cs_store_seller_history (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    seller_id BIGINT,
    store_id VARCHAR(64),
    if_supply INT,
    parent_distribution_id BIGINT,
    parent_distribution_code VARCHAR(64),
    brand VARCHAR(512),
    store_category_code VARCHAR(64),
    relation_change_time DATETIME
);

CREATE TABLE IF NOT EXISTS cs_store_seller_govern (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    seller_id BIGINT,
    seller_code VARCHAR(64),
    seller_name VARCHAR(255),
    organization_id BIGINT,
    relate_status INT
);

CREATE TABLE IF NOT EXISTS cs_store_seller_govern_content (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    store_seller_id BIGINT,
    organization_id BIGINT,
    govern_type VARCHAR(32),
    govern_content VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS cs_store_seller_relate (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    seller_id BIGINT,
    organization_id BIGINT,
    store_id VARCHAR(64),
    govern_source VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS cs_customer_check_pattern (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    pattern_type INT,
    customer_code VARCHAR(64),
    customer_name VARCHAR(255),
    org_id BIGINT,
    merge_customer_code VARCHAR(64),
    merge_customer_name VARCHAR(255),
    merge_org_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_customer_check_pattern_config (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    config_type VARCHAR(64),
    config_content VARCHAR(255),
    organization_id BIGINT
);

CREATE TABLE IF NOT EXISTS cs_customer_check_relation (
    id BIGINT PRIMARY KEY,
    tenant_id BIGINT,
    instance_id BIGINT,
    create_person VARCHAR(64),
    create_time DATETIME,
    update_person VARCHAR(64),
    update_time DATETIME,
    dr INT DEFAULT 0,
    store_id VARCHAR(64),
    store_third_party_id VARCHAR(64),
    salesman_id VARCHAR(64),
    salesman_code VARCHAR(64),
    salesman_name VARCHAR(255),
    salesman_type VARCHAR(64),
    salesman_phone VARCHAR(64),
    status INT,
    org_id BIGINT,
    biz_type BIGINT,
    source_operate_type VARCHAR(64)
);
