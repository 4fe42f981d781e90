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
