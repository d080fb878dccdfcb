-- dictionary
-- DIC_COLOR (mapped by the example's ExampleItem) feeds the self, extraction and condition kinds.
CREATE TABLE DIC_COLOR (CODE VARCHAR(32) PRIMARY KEY, NAME VARCHAR(64), FLAG CHAR(1));
INSERT INTO DIC_COLOR VALUES ('G', 'Green', '1'), ('R', 'Red', '1'), ('B', 'Blue', '1'), ('X', 'Grey', '0');
-- DICTIONARY (Dictionary.hbm.xml) holds the unite kinds.
CREATE TABLE DICTIONARY (KIND VARCHAR(32), CODE VARCHAR(32), NAME VARCHAR(255), IS_VALID VARCHAR(1),
    MEMO VARCHAR(255), SN INTEGER, KIND_DESCRIBE_NAME VARCHAR(255), PRIMARY KEY (KIND, CODE));
INSERT INTO DICTIONARY VALUES ('sex', 'F', 'Female', '1', NULL, 2, 'Sex'), ('sex', 'M', 'Male', '1', NULL, 1, 'Sex'),
    ('sex', 'U', 'Unknown', '0', NULL, 3, 'Sex'), ('yesNo', 'Y', 'Yes', '1', NULL, 1, 'Yes or no'),
    ('yesNo', 'N', 'No', '1', NULL, 2, 'Yes or no');
