-- hibernate
-- hbm2ddl update with the Oracle dialect first reads Oracle's user_sequences, which H2 lacks
CREATE VIEW IF NOT EXISTS USER_SEQUENCES AS SELECT SEQUENCE_NAME FROM INFORMATION_SCHEMA.SEQUENCES;
-- GENERAL_CODE as GeneralCode.hbm.xml maps it; 'X' is not valid
CREATE TABLE GENERAL_CODE(CODE_TYPE VARCHAR(32), CODE_ID VARCHAR(32), CODE_NAME VARCHAR(255), IS_VALID VARCHAR(1), PRIMARY KEY(CODE_TYPE, CODE_ID));
INSERT INTO GENERAL_CODE VALUES('COLOR', 'R', 'Red', '1'), ('COLOR', 'G', 'Green', '1'), ('COLOR', 'X', 'Gone', '0');
-- rows of the test entity Parent (com/caltavex/framework/dao/Parent.hbm.xml)
CREATE TABLE HB_PARENT(ID VARCHAR(32) PRIMARY KEY, NAME VARCHAR(255), AGE INT, BORN VARCHAR(255));
INSERT INTO HB_PARENT VALUES('hq1', 'hq one', 10, '2026-01-10'), ('hq2', 'hq two', 20, '2026-01-20'), ('hq3', 'O''Neil hq', 30, '2026-01-30');
