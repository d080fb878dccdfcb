-- the example web application's codes (GENERAL_CODE is created in hibernate.sql, which runs first)
INSERT INTO GENERAL_CODE (CODE_TYPE, CODE_ID, CODE_NAME, IS_VALID) VALUES ('EXAMPLE_SHEET', 'PO', 'Purchase order', '1');
INSERT INTO GENERAL_CODE (CODE_TYPE, CODE_ID, CODE_NAME, IS_VALID) VALUES ('EXAMPLE_SHEET', 'SO', 'Sales order', '1');
