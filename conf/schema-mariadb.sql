-- Schema for MariaDB, shared by the kib, cvs and dreambay deployments.
-- Load: mariadb -h 127.0.0.1 -u solledor -psolledor solledor < conf/schema-mariadb.sql

SET NAMES utf8mb4;
DROP TABLE IF EXISTS TB_RVAS_MAST;
DROP TABLE IF EXISTS TB_RVAS_CHRG;
DROP TABLE IF EXISTS TB_RVAS_TRNO;

-- virtual-account master (GET_MSTINFO) with its registration state (GET_REGINFO)
CREATE TABLE TB_RVAS_MAST (
    BANK_CD    VARCHAR(3)  NOT NULL,  -- 은행코드
    ACCT_NO    VARCHAR(20) NOT NULL,  -- 가상계좌번호
    ORG_CD     VARCHAR(10),           -- 기관코드
    CUST_CD    VARCHAR(20),           -- 거래처코드
    CUST_NM    VARCHAR(40),           -- 거래처명
    OUT_ACCT   VARCHAR(20),           -- 출금계좌
    IN_GB      VARCHAR(1),            -- 입금구분 (2: 금액지정)
    AMT        DECIMAL(15),           -- 금액
    START_DT   VARCHAR(8),            -- 시작일자
    END_DT     VARCHAR(8),            -- 입금마감일자
    ACCT_STAT  VARCHAR(2),            -- 계좌상태
    REG_YN     VARCHAR(1) DEFAULT 'N' NOT NULL,  -- 은행 등록여부
    PRIMARY KEY (BANK_CD, ACCT_NO)
) DEFAULT CHARSET=utf8mb4;

-- deposit / cancel ledger (INSERT_ACCT, GET_TRCHK)
CREATE TABLE TB_RVAS_CHRG (
    TR_DT      VARCHAR(8)  NOT NULL,  -- 거래일자
    TR_NO      VARCHAR(20) NOT NULL,  -- 거래일련번호
    BANK_CD    VARCHAR(4)  NOT NULL,  -- 은행코드
    ORG_CD     VARCHAR(10),           -- 기관코드
    ACCT_NO    VARCHAR(20) NOT NULL,  -- 가상계좌번호
    NOTI_GB    VARCHAR(1)  NOT NULL,  -- 0: 입금, 1: 입금취소
    CUST_CD    VARCHAR(20),
    CUST_NM    VARCHAR(40),
    RES_CD     VARCHAR(4),            -- 응답코드
    TR_TM      VARCHAR(6),            -- 거래시간
    TR_AMT     DECIMAL(15),           -- 거래금액
    IN_BANK_CD VARCHAR(4),            -- 입금은행
    IN_BRANCH  VARCHAR(40),           -- 입금은행지점
    SENDER_NM  VARCHAR(40),           -- 입금인
    REG_DTM    DATETIME,              -- 등록일시
    REG_USER   VARCHAR(20),
    SEND_YN    VARCHAR(1),
    ETC        VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

-- 거래번호 counter of the registration telegrams, per day and institution
CREATE TABLE TB_RVAS_TRNO (
    TR_DT      VARCHAR(8)  NOT NULL,
    ORG_CD     VARCHAR(10) NOT NULL,
    SEQ_NO     INTEGER     NOT NULL,
    PRIMARY KEY (TR_DT, ORG_CD)
) DEFAULT CHARSET=utf8mb4;
