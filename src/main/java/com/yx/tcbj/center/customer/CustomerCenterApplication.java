/*
 * Boots the customer center as a Spring Boot application that scans components under both package
 * roots and enables @Async. It registers as MyBatis mappers only the interfaces annotated with
 * @Mapper in the two dao packages. It also supplies the PageHelper interceptor used for paging
 * SQL.
 */
package com.yx.tcbj.center.customer;

import com.github.pagehelper.PageInterceptor;
import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;

import java.util.Properties;

/**
 * 客户中心服务启动类
 */
@SpringBootApplication(scanBasePackages = {"com.brasanor", "com.yx.tcbj"})
@EnableAsync
@MapperScan(basePackages = {"com.brasanor.yundt.cube.center.customer.dao", "com.yx.tcbj.center.customer.dao"}, annotationClass = Mapper.class)
public class CustomerCenterApplication {

    public static void main(String[] args) {
        SpringApplication.run(CustomerCenterApplication.class, args);
    }

    @Bean
    public PageInterceptor pageInterceptor() {
        PageInterceptor interceptor = new PageInterceptor();
        Properties properties = new Properties();
        // Fixes the SQL dialect so PageHelper writes MySQL-style LIMIT paging.
        properties.setProperty("helperDialect", "mysql");
        interceptor.setProperties(properties);
        return interceptor;
    }
}
