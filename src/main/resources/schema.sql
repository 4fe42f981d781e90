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
